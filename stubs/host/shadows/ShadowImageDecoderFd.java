package shadows;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * Stands in for the platform image decoder's file-descriptor entry of API 34 and later (with a
 * length argument), which Robolectric 4.18.1 leaves unshadowed: images opened from files
 * (ImageView.setImageURI with a file: Uri) are decoded by Robolectric's own decoder as before.
 * In legacy graphics only: native graphics keeps Robolectric's native decoder, which reads files.
 */
@Implements(value = ImageDecoder.class, shadowPicker = ShadowImageDecoderFd.Picker.class)
public class ShadowImageDecoderFd extends ShadowImageDecoder {

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageDecoderFd.class, ShadowNativeImageDecoder.class);
        }
    }

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // Robolectric decodes byte arrays but not descriptors: the file is read whole first.
        byte[] bytes = new java.io.FileInputStream(fd).readAllBytes();
        return ShadowImageDecoder.nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
