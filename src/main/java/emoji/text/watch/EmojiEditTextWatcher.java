package emoji.text.watch;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Waits for emoji initialization, then reprocesses the field's whole text once it has loaded.
 */
public final class EmojiEditTextWatcher extends EmojiCompat.InitCallback {
    public final WeakReference<EditText> editText;

    public EmojiEditTextWatcher(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    @Override
    public void onInitialized() {
        EmojiTextWatcher.updateEmojiText(editText.get(), 1);
    }
}
