/*
 * Holds one hot-ranked Item with its score and position. It turns the position into the path of a
 * locally stored photo.
 */
package kr.cysavik.photoping.android.model;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.util.GZLog;
import lombok.Data;

@Data
public class ItemHot {
    private Item item;
    private int score;
    private int index;

    public String getPhotoFilePath() {
        // The name joins a fixed prefix, the repository's current hot-item version and an
        // index-formatted suffix, so a version change points every item at new files.
        String filePath = "KACTRESSPHOTOPING"
                + CentralRepository_.getInstance_(CentralRepository.context).getItemHotVer()
                + String.format("aappiinnkklloovveeparkchorong%d.jpg", index);
        GZLog.d("Get Hot Photo FilePath : %s", filePath);
        return SimpleInternalStorage.getInstance().getPathWithFileProtocol(filePath);
    }
}
