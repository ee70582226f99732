/*
 * Shows a picture clue and a question, and lets the player spell the answer on a letter grid
 * instead of in a text field. The answer view doubles as the input buffer. Each key press rebuilds
 * it from the typed letters plus one "_ " for each missing letter. When the letter count reaches
 * the "numberofchar" extra, checkAnswer hashes the answer and compares it with the "name" extra. A
 * database listener keeps the shared mode field current, and checkAnswer uses it to decide whether
 * to record the answer and which message to show; onDestroy removes the listener.
 */
package com.alviria.whatsong.activities

import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bumptech.glide.Glide
import com.alviria.whatsong.R
import unnamed.KeyboardAdapter
import com.facebook.Profile
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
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
import kotlinx.android.synthetic.main.activity_answer_picture.*
import unnamed.SongRecord

class AnswerPictureActivity : AppCompatActivity() {
    private var mode = 0
    private var user: FirebaseUser? = null
    private var answersRef: DatabaseReference? = null
    private var modeRef: DatabaseReference? = null
    private var modeListener: ValueEventListener? = null

    // Hex MD5 of the string, zero-padded to 32 digits
    private fun String.md5(): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            // padStart restores the leading zeros that BigInteger drops, so the result always has
            // 32 hex digits.
            return BigInteger(1, md.digest(this.toByteArray())).toString(16).padStart(32, '0')
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_picture)
        val auth = FirebaseAuth.getInstance()
        user = auth.currentUser
        tvPlayHeader.text = "Xin chào ${Profile.getCurrentProfile().name}!"
        tvQuestion.text = intent.getStringExtra("question")
        val title = intent.getStringExtra("title")
        tvAnswer.text = ""
        (0 until intent.getIntExtra("numberofchar", 0)).forEach { _ -> tvAnswer.append("_ ") }
        val database = FirebaseDatabase.getInstance()
        answersRef = database.getReference(getString(R.string.earningPicture) + title + getString(R.string.danhsachtraloidung))
        modeRef = database.getReference(getString(R.string.earningPicture) + title + getString(R.string.chedo))
        // Fires once with the current value and again on every change; a node without a value
        // leaves mode unchanged.
        modeListener = modeRef!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot?) {
                if (dataSnapshot!!.getValue(Int::class.java) != null) {
                    mode = dataSnapshot.getValue(Int::class.java)!!
                }
            }

            override fun onCancelled(databaseError: DatabaseError?) {}
        })
        Glide.with(this).load(intent.getStringExtra("linkimg")).into(imvImageGuess)
        imvClose.setOnClickListener {
            finish()
        }
        val shareLink = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(intent.getStringExtra("linkshare")))
                .setShareHashtag(ShareHashtag.Builder().setHashtag("#NgheNhạcKiếmTiền").build())
                .build()
        btnHelp.setShareContent(shareLink)
        btnHelp.setOnClickListener {
            Toast.makeText(applicationContext, "Bạn hãy viết thêm gì đó để nhờ bạn bè giúp đỡ nhé!", Toast.LENGTH_LONG).show()
        }
        // 28 labels indexed directly by grid position. Positions 14 and 23 are the two editing
        // keys, not letters.
        val keys = arrayOf("A", "G", "M", "S", "Y",
                "B", "H", "N", "T", "Z",
                "C", "I", "O", "U", "Xóa hết",
                "D", "J", "P", "V", "E",
                "K", "Q", "W", "Xóa lùi", "F",
                "L", "R", "X")
        keyboard.gridView.adapter.run {
            this as KeyboardAdapter
            this.setOnKeyClickListener {
                _, position ->
                var answer = tvAnswer.text.toString().replace("_", "").trim()
                // key 14 clears the whole answer, key 23 deletes the last letter
                when (position) {
                    14 -> answer = ""
                    23 -> if (answer.isNotEmpty()) {
                        answer = answer.substring(0, answer.length - 1)
                    }
                }
                // Letter keys are ignored once all letters are typed. An edit key shortens the
                // answer first, so it still passes this check: with 4 letters "AGMS", key 23
                // leaves "AGM" (3 < 4), and the view shows "AGM_ ".
                if (answer.length < intent.getIntExtra("numberofchar", 0)) {
                    // Resets the red used for a wrong guess to the normal text colour as soon as
                    // the player edits.
                    tvAnswer.setTextColor(ContextCompat.getColor(this@AnswerPictureActivity, android.R.color.tab_indicator_text))
                    if (position != 14 && position != 23)
                        answer += keys[position]
                    val typedLength = answer.length
                    (0 until intent.getIntExtra("numberofchar", 0) - answer.length).forEach { _ -> answer += "_ " }
                    tvAnswer.text = answer
                    // The length is counted before the placeholders are appended, so checkAnswer
                    // runs only when the last letter is typed. For example, "AGM" plus key S gives
                    // 4 of 4.
                    if (typedLength == intent.getIntExtra("numberofchar", 0)) {
                        checkAnswer()
                    }
                }
            }
        }
    }

    private fun checkAnswer() {
        // No placeholders remain when this runs, so trimming and lowercasing give the bare
        // letters: "AGMS" becomes "agms". Only a digest of the lowercase word can therefore match.
        val answer = tvAnswer.text.toString().trim().lowercase()
        if (answer.md5() == intent.getStringExtra("name")) {
            val bravoPlayer = MediaPlayer.create(this, R.raw.rightanswer)
            // Each player releases itself when its sound ends, so the activity keeps no reference
            // to it.
            bravoPlayer.setOnCompletionListener { it.release() }
            bravoPlayer.start()
            val answerTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().time)
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            when (mode) {
                1 -> {
                    // Moving the shared mode from 1 to 2 sends every later correct answer on this
                    // path into the second branch, with its other message.
                    modeRef!!.setValue(2)
                    // The lowercase answer is what gets stored, and push() adds a new child each
                    // time.
                    answersRef!!.push().setValue(SongRecord(user!!.uid, user!!.displayName!!, answer, answerTime!!))
                    builder.setMessage(getString(R.string.thoidiemtraloi) + answerTime + getString(R.string.traloi_chucmung))
                    builder.setPositiveButton(R.string.ok) { _, _ ->
                        finish()
                    }
                }
                2 -> {
                    answersRef!!.push().setValue(SongRecord(user!!.uid, user!!.displayName!!, answer, answerTime!!))
                    builder.setMessage(getString(R.string.thoidiemtraloi) + answerTime + getString(R.string.traloi_chucmung2))
                    builder.setPositiveButton(R.string.ok) { _, _ ->
                        finish()
                    }
                }
                // Mode not read from the database yet (0), or none known: nothing is recorded, the player may answer again
                else -> {
                    builder.setMessage(R.string.chuasansang)
                    builder.setPositiveButton(R.string.ok) { _, _ -> }
                }
            }
            builder.create()
            if (!isFinishing) {
                builder.show()
            }
        } else {
            val wrongAnswerPlayer = MediaPlayer.create(this, R.raw.wronganswer)
            Toast.makeText(this, "Chưa đúng! Hãy Xóa lùi hoặc Xóa hết để nhập lại nhé!", Toast.LENGTH_SHORT).show()
            wrongAnswerPlayer.setOnCompletionListener { it.release() }
            wrongAnswerPlayer.start()
            // Red marks a full but wrong answer. The player has to use an edit key, since letter
            // keys are ignored while every position is filled.
            tvAnswer.setTextColor(Color.RED)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so mode updates stop once the activity is destroyed.
        modeRef?.removeEventListener(modeListener)
    }

}
