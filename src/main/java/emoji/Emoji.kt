package emoji

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// Watches an EditText's edits for emoji processing; it does nothing until emoji metadata is available.
class EmojiWatcher(@JvmField val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

// The one process-wide editable factory that EditTexts with emoji support share.
class SpannableEditableFactory : Editable.Factory() {
    companion object {
        @JvmField val LOCK = Any()
        @Volatile @JvmField var instance: SpannableEditableFactory? = null
        @JvmField var watcherClass: Class<*>? = null
    }
}

// Background loader of the emoji metadata for an application context.
class FontRequestLoader(@JvmField val context: Context)
