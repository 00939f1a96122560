package model

import android.text.TextWatcher
import android.widget.EditText

// Emoji state of one EditText: the text and its watcher.
class EditTextEmojiHelper {
    @JvmField var editText: EditText? = null
    @JvmField var textWatcher: TextWatcher? = null
}
