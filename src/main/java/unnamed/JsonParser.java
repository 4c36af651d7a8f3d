/*
 * Holds one shared Gson whose field naming reads JsonField, so every model is read and written
 * with the service's keys; parse, fromJson and parseList all end in the same fromJson call.
 */
package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Reads and writes the service's JSON with Gson, naming each field by its JsonField key.
 */
public class JsonParser {

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonField key = field.getAnnotation(JsonField.class);
            if (key == null) {
                return field.getName();
            }
            // value wins when non-empty, otherwise name is used; for example @JsonField(name =
            // "phone") gives "phone", and an unannotated field keeps its Java name.
            return key.value().length() > 0 ? key.value() : key.name();
        }
    }).create();

    public <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return parse(json, type);
    }

    public <T> T parseList(String json, Class<T> type) {
        return parse(json, type);
    }

    public String toJson(Object object) {
        return GSON.toJson(object);
    }
}
