// The views of layout activity_answer_picture under their Kotlin Android Extensions names: each property looks its view up.
package kotlinx.android.synthetic.main.activity_answer_picture

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.alviria.whatsong.R
import com.alviria.whatsong.utils.VirtualKeyboardView
import com.facebook.share.widget.ShareButton

/**
 * Each read calls findViewById again and caches nothing, so these find views only once
 * setContentView has shown this layout, and a loop should keep the view in a local variable.
 */
val Activity.tvPlayHeader: TextView get() = findViewById(R.id.tvPlayHeader)
val Activity.tvQuestion: TextView get() = findViewById(R.id.tvQuestion)
val Activity.tvAnswer: TextView get() = findViewById(R.id.tvAnswer)
val Activity.imvImageGuess: ImageView get() = findViewById(R.id.imvImageGuess)
val Activity.imvClose: ImageView get() = findViewById(R.id.imvClose)
/**
 * btnHelp is the Facebook ShareButton, so the view under this id must be of that class or the read
 * fails with a cast error.
 */
val Activity.btnHelp: ShareButton get() = findViewById(R.id.btnHelp)
val Activity.keyboard: VirtualKeyboardView get() = findViewById(R.id.keyboard)
