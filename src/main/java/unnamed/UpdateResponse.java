/*
 * Holds the reply of an update check. JsonField ties each field to a JSON key. Every value except
 * serviceStatus has a getter; serviceStatus shows up only in toString.
 */
package unnamed;

public class UpdateResponse {

    @JsonField(value = "title")
    private String title;
    @JsonField(value = "content")
    private String content;// Yükseltme bilgisi
    /**
     * The JSON key isEnforce fills enforce, which is read through isEnforce().
     */
    @JsonField(value = "isEnforce")
    private boolean enforce;// zorunlu mu?
    @JsonField(value = "serviceStatus")
    private String serviceStatus;
    @JsonField(value = "link")
    private String link;
    @JsonField(value = "currentVersion")
    private String currentVersion;// son versiyon
    @JsonField(value = "success")
    private boolean success;
    /**
     * The JSON key isUpdate fills update, which is read through isUpdate().
     */
    @JsonField(value = "isUpdate")
    private boolean update;// Yenileme varmı? E/H

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnforce() {
        return enforce;
    }

    public String getLink() {
        return link;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * Prints title and content under the labels messageTitle and messageContent.
     */
    @Override
    public String toString() {
        return "UpdateResponse{" +
                "messageTitle='" + title + '\'' +
                ", messageContent='" + content + '\'' +
                ", isEnforce=" + enforce +
                ", serviceStatus='" + serviceStatus + '\'' +
                ", link='" + link + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", success=" + success +
                ", isUpdate=" + update +
                '}';
    }
}
