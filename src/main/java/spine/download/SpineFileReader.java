package spine.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The files of the spine resources: a resource's zip lies in a folder named after it, and is
 * unpacked beside it into a folder of the zip's name without its extension.
 */
public final class SpineFileReader {
    private SpineFileReader() {
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    @Nullable
    public static String readText(@NonNull String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFile(@Nullable String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static boolean isZipExists(@NonNull String path) {
        return new File(path).isFile();
    }

    /** "/r/gift.zip" gives "/r/gift". */
    @NonNull
    public static String getUnzipDir(@NonNull String zipPath) {
        int slash = zipPath.lastIndexOf(File.separatorChar);
        int dot = zipPath.lastIndexOf('.');
        return dot > slash ? zipPath.substring(0, dot) : zipPath;
    }
}
