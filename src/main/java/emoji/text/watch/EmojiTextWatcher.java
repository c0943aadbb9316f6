/*
 * Runs EmojiCompat emoji processing on text as it is typed into an EditText. When a change does
 * not shrink the text and EmojiCompat has loaded, the inserted range is processed at once. While
 * loading is pending or in its default state, a lazily created EmojiEditTextWatcher is registered
 * as an init callback instead. updateEmojiText reprocesses a whole attached field and restores its
 * selection.
 */
package emoji.text.watch;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
    /**
     * Set to false by the only constructor, so processing needs EmojiCompat to be configured.
     */
    public final boolean forceProcess;
    /**
     * When false, every text change is ignored.
     */
    public boolean enabled;
    public EmojiEditTextWatcher watcher;
    public final EditText editText;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        forceProcess = false;
        enabled = true;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        final EditText editText = this.editText;
        // Layout editor previews skip processing.
        if (editText.isInEditMode()) {
            return;
        }
        if (enabled) {
            if (!forceProcess) {
                if (!androidx.emoji2.text.EmojiCompat.isConfigured()) {
                    return;
                }
            }
            // A change that removes more characters than it inserts is not processed; replacing 3
            // characters with 3 still is.
            if (before > count) {
                return;
            }
            if (charSequence instanceof Spannable) {
                final int loadState = androidx.emoji2.text.EmojiCompat.get().getLoadState();
                Spannable spannable;
                // State 1 processes the text right away. States 0 and 3 fall through to register a
                // callback, and any other state returns.
                if (loadState != 0) {
                    if (loadState != 1) {
                        if (loadState != 3) {
                            return;
                        }
                    }
                    else {
                        spannable = (Spannable)charSequence;
                        // Only the inserted range is processed; typing 2 characters at offset 5
                        // processes offsets 5 to 7.
                        androidx.emoji2.text.EmojiCompat.get().process(spannable, start, start + count);
                        return;
                    }
                }
                // Not ready yet: process once initialization has finished
                final androidx.emoji2.text.EmojiCompat compat = androidx.emoji2.text.EmojiCompat.get();
                // The callback watcher is created once and reused for each later registration.
                if (watcher == null) {
                    watcher = new EmojiEditTextWatcher(editText);
                }
                compat.registerInitCallback(watcher);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    // Re-processes the whole text of an attached field and restores its selection.
    public static void updateEmojiText(EditText editText, int n) {
        // Processing runs only when n is 1 and the field is attached to a window.
        if (n == 1 && editText != null && editText.isAttachedToWindow()) {
            final Editable editableText = editText.getEditableText();
            int i = Selection.getSelectionStart(editableText);
            int j = Selection.getSelectionEnd(editableText);
            final androidx.emoji2.text.EmojiCompat compat = androidx.emoji2.text.EmojiCompat.get();
            int length;
            if (editableText == null) {
                length = 0;
            } else {
                length = editableText.length();
            }
            compat.process(editableText, 0, length);
            // Restores both selection ends when they are valid, or collapses the caret to
            // whichever single end is valid.
            if (i >= 0 && j >= 0) {
                Selection.setSelection(editableText, i, j);
            } else if (i >= 0) {
                Selection.setSelection(editableText, i);
            } else if (j >= 0) {
                Selection.setSelection(editableText, j);
            }
        }
    }
}
