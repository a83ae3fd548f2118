package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An identifier of this installation: a random UUID written once to a private file and read back
 * afterwards, so it lasts until the app's data is cleared.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String id;

    public static synchronized String id(Context context) {
        if (id == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                RandomAccessFile file = new RandomAccessFile(installation, "r");
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                file.close();
                id = new String(bytes);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
