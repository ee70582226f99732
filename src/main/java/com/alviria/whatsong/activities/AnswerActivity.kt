/*
 * Lets a signed-in player type a song title and checks it against a hashed answer passed in the
 * launching intent. A database listener keeps the shared mode for this song in the mode field. The
 * send button reads that field to decide whether to record the answer and which message to show.
 * Both database paths are built from the "title" extra placed between two string resources. The
 * listener is attached in onCreate and removed in onDestroy, so its reference must stay in a
 * field.
 */
package com.alviria.whatsong.activities

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.alviria.whatsong.R
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_tra_loi.*
import unnamed.SongRecord

class AnswerActivity : AppCompatActivity() {
    private var answer: String? = null
    private var answerTime: String? = null
    /**
     * Shared mode for this song as last read from the database. It stays 0 until the first value
     * arrives, and a correct answer is recorded only while it is 1 or 2.
     */
    private var mode = 0
    private var modeRef: DatabaseReference? = null
    private var modeListener: ValueEventListener? = null

    // Hex MD5 of the string, zero-padded to 32 digits
    private fun String.md5(): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            // Signum 1 keeps the digest positive. toString(16) drops leading zero nibbles, so a
            // digest whose first byte is 0x0A gives 31 digits until padStart restores 32.
            return BigInteger(1, md.digest(this.toByteArray())).toString(16).padStart(32, '0')
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tra_loi)
        val auth = FirebaseAuth.getInstance()
        val user = auth!!.currentUser
        val title = intent.getStringExtra("title")
        val database = FirebaseDatabase.getInstance()
        val answersRef = database.getReference(getString(R.string.earning) + title + getString(R.string.danhsachtraloidung))
        val modeRef = database.getReference(getString(R.string.earning) + title + getString(R.string.chedo))
        // Kept in the field so onDestroy can detach the listener; the click handler below uses the
        // local.
        this.modeRef = modeRef
        modeListener = modeRef!!.addValueEventListener(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot?) {
                // A node with no value leaves mode as it was.
                if (dataSnapshot!!.getValue(Int::class.java) != null) {
                    mode = dataSnapshot.getValue(Int::class.java)!!
                }
            }
            override fun onCancelled(databaseError: DatabaseError?) {}
        })
        btnGui.setOnClickListener {
            answer = edtTraLoi.text.toString()
            edtTraLoi.setText("")
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)

            val name = intent.getStringExtra("name")
            // The raw text is hashed exactly as typed, with no trimming or case folding, so "Song"
            // and "song" give different digests.
            if (name == answer!!.md5()) {
                answerTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().time)
                when (mode) {
                    1 -> {
                        // Moving the shared mode to 2 sends every later correct answer seen by any
                        // listener on this path into the second branch, with its other message.
                        modeRef.setValue(2)
                        // push() stores each record under a new unique child key, so repeated
                        // correct answers add entries instead of overwriting one.
                        answersRef.push().setValue(SongRecord(user!!.uid, user.displayName!!, answer!!, answerTime!!))
                        builder.setMessage(getString(R.string.thoidiemtraloi) + answerTime + getString(R.string.traloi_chucmung))
                        builder.setPositiveButton(R.string.ok, { _, _ ->
                            finish()
                        })
                    }
                    2 -> {
                        answersRef.push().setValue(SongRecord(user!!.uid, user.displayName!!, answer!!, answerTime!!))
                        builder.setMessage(getString(R.string.thoidiemtraloi) + answerTime + getString(R.string.traloi_chucmung2))
                        builder.setPositiveButton(R.string.ok, { _, _ ->
                            finish()
                        })
                    }
                    // Mode not read from the database yet (0), or none known: nothing is recorded, the player may send again
                    else -> {
                        builder.setMessage(R.string.chuasansang)
                        builder.setPositiveButton(R.string.ok, { _, _ -> })
                    }
                }
            } else {
                builder.setTitle(R.string.traloi_rattiec)
                builder.setPositiveButton(R.string.ok, { _, _ -> })
            }

            builder.create()
            // Skips showing the dialog when the activity is already finishing, since a dialog
            // needs a live window.
            if (!isFinishing)
                builder.show()
        }
        val shareLink = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(intent.getStringExtra("linkshare")))
                .setShareHashtag(ShareHashtag.Builder().setHashtag("#NgheNhạcKiếmTiền").build())
                .build()
        btnTroGiup.setShareContent(shareLink)
        btnTroGiup.setOnClickListener {
            Toast.makeText(applicationContext, "Bạn hãy viết thêm gì đó để nhờ bạn bè giúp đỡ nhé!", Toast.LENGTH_LONG).show()
        }
        btnThoat.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the mode listener so database updates stop reaching this activity once it is
        // gone.
        modeRef?.removeEventListener(modeListener)
    }
}
