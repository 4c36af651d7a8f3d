package unnamed;

/**
 * Update-check result. The serviceStatus field has no getter and appears only in toString, which
 * labels title and content as messageTitle and messageContent.
 */
public class UpdateResponse {

    @ady(a = "title")
    private String title;
    @ady(a = "content")
    private String content;// Yükseltme bilgisi
    @ady(a = "isEnforce")
    private boolean enforce;// zorunlu mu?
    @ady(a = "serviceStatus")
    private String serviceStatus;
    @ady(a = "link")
    private String link;
    @ady(a = "currentVersion")
    private String currentVersion;// son versiyon
    @ady(a = "success")
    private boolean success;
    @ady(a = "isUpdate")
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
