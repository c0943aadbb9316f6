package shadows;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Stands in for the platform image decoder's file-descriptor entry of API 34 and later (with a
 * length argument), which Robolectric 4.18.1 leaves unshadowed: images opened from files
 * (ImageView.setImageURI with a file: Uri) are decoded by Robolectric's own decoder as before.
 */
@Implements(ImageDecoder.class)
public class ShadowImageDecoderFd extends ShadowImageDecoder {

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // Robolectric decodes byte arrays but not descriptors: the file is read whole first.
        byte[] bytes = new java.io.FileInputStream(fd).readAllBytes();
        return ShadowImageDecoder.nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
