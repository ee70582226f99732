// The views of layout activity_tra_loi under their Kotlin Android Extensions names: each property looks its view up.
package kotlinx.android.synthetic.main.activity_tra_loi

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.alviria.whatsong.R
import com.facebook.share.widget.ShareButton

/**
 * Like every property here, this is looked up on each read, so it finds the view only while the
 * activity shows activity_tra_loi.
 */
val Activity.edtTraLoi: EditText get() = findViewById(R.id.edtTraLoi)
val Activity.btnGui: Button get() = findViewById(R.id.btnGui)
/**
 * The view must be a ShareButton in that layout, or the read fails with a cast error.
 */
val Activity.btnTroGiup: ShareButton get() = findViewById(R.id.btnTroGiup)
val Activity.btnThoat: Button get() = findViewById(R.id.btnThoat)
