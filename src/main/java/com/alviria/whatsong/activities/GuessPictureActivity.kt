/*
 * Runs one timed round of a picture-and-song guessing game for the signed-in user. onCreate sets
 * up the music player, ads, Firebase references and listeners, then loadQuestions fetches the
 * question list. Each loadNextQuestion picks a random question, shows its image and a blank answer
 * box, and starts a background song; once the image is ready, it starts a countdown that resumes
 * from the time left. Letters typed on the virtual keyboard fill the box, and a full box is
 * checked against the question's MD5 hash. On the first time-up the user may watch an interstitial
 * ad for 90 more seconds; otherwise saveResults writes EXP, coins, level, weekly rank and history,
 * and a result dialog offers to share a screenshot.
 */
package com.alviria.whatsong.activities

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alviria.whatsong.R
import com.alviria.whatsong.app.AppController
import com.alviria.whatsong.utils.VirtualKeyboardView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener

import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random

import org.json.JSONObject

import android.support.v7.app.AlertDialog
import unnamed.AppState
import android.support.v4.content.ContextCompat
import com.facebook.Profile
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import unnamed.CommentEntry
import com.bumptech.glide.Glide
import com.android.volley.toolbox.JsonObjectRequest
import unnamed.JsonParser
import unnamed.KeyboardAdapter
import unnamed.NetworkUtil
import unnamed.Question
import unnamed.RankedUser
import unnamed.UserProfile
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import unnamed.TimeUtils
import com.android.volley.Response

class GuessPictureActivity : AppCompatActivity(), InterstitialAdListener {

    // Every 2 seconds, warn the user when there is no network connection
    private val connectionChecker = object : Runnable {
        override fun run() {
            // timerLooper is the looper of the thread running this, which is the main thread the
            // handler posts to, so the check keeps rescheduling itself until onDestroy removes it.
            timerLooper = Looper.myLooper()
            if (timerLooper != null) {
                // A warning still on screen is left there instead of stacking another on it
                if (!NetworkUtil.isConnected(this@GuessPictureActivity) && connectionDialog?.isShowing != true) {
                    val dialogBuilder = AlertDialog.Builder(this@GuessPictureActivity)
                    dialogBuilder.setMessage(R.string.kiemtraketnoi)
                    // Confirming the warning ends the activity rather than waiting for the
                    // connection to return.
                    dialogBuilder.setPositiveButton("OK", DialogInterface.OnClickListener { _, _ -> finish() })
                    dialogBuilder.create()
                    // Skipped while finishing, since a dialog cannot be attached to a window that
                    // is going away.
                    if (!isFinishing) {
                        connectionDialog = dialogBuilder.show()
                    }
                }
                handler.postDelayed(this, 2000)
            }
        }
    }

    private fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray())
            // The 16-byte digest is read as a positive number, and leading zero nibbles vanish in
            // toString(16). For example, a digest starting 0x0a gives 31 hex digits, which is why
            // the loop pads it.
            val messageDigest = digest.digest()
            // Create Hex String
            var hexString = BigInteger(1, messageDigest).toString(16)
            // Zero pad it to the full 32 chars
            while (hexString.length < 32) {
                hexString = "0$hexString"
            }
            return hexString
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    private lateinit var adView: AdView
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Filled by loadQuestions. Questions are picked at random and never removed, so one may repeat
     * within a round.
     */
    private lateinit var questions: ArrayList<Question>
    /**
     * Set by loadNextQuestion. Its numberofchar sizes the answer box, and its answer is the hash
     * checkAnswer compares against.
     */
    private lateinit var currentQuestion: Question
    private lateinit var progressDialog: ProgressDialog
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Only the timer built in loadNextQuestion's image callback is ever started. onCreate supplies
     * an unstarted one so that cancel() works before the first image loads.
     */
    private lateinit var timer: CountDownTimer
    private val handler = Handler()
    private lateinit var database: FirebaseDatabase
    private lateinit var userRef: DatabaseReference
    /**
     * Today's coin node, assigned only once the last-play timestamp is read back in onCreate.
     */
    private lateinit var coinRef: DatabaseReference
    private lateinit var weeklyExpRef: DatabaseReference
    private lateinit var historyRef: DatabaseReference
    private var currentUser: FirebaseUser? = null
    private var userData: UserProfile? = null
    private lateinit var random: Random
    private lateinit var screenshotFile: File
    /**
     * EXP earned this round. It is also the amount added to coins, subject to the daily cap in
     * saveResults.
     */
    private var points: Int = 0
    /**
     * The user's weekly ranking EXP as read at start; this round's points are added to it.
     */
    private var weeklyExp: Int = 0
    /**
     * Together with coinBase and bestCorrectAnswers, a snapshot of the stored profile; saveResults
     * adds this round on top of these values.
     */
    private var expBase: Int = 0
    private var coinBase: Int = 0
    private var bestCorrectAnswers: Int = 0
    /**
     * Coins already earned today, read from coinRef. Together with points it is held to 1000 a
     * day.
     */
    private var coins: Int = 0
    /**
     * Correct answers this round. It is shown as the score and stored as the best when it beats
     * bestCorrectAnswers.
     */
    private var correctAnswers: Int = 0
    private var timerLooper: Looper? = null
    /**
     * Remaining round time. Each new question's countdown resumes from it, each skip takes 1000
     * off, and the ad reward resets it to 90000.
     */
    private var timeLeftMillis: Long = 90000 //milliseconds
    /**
     * Decremented on each skip press. At 0 the button becomes an exit button, and below 0 a press
     * opens the quit dialog.
     */
    private var skipsLeft = 2
    /**
     * Makes the extra-time offer appear only once; the second time-up goes straight to
     * saveResults.
     */
    private var timeUpShown = false
    /**
     * The connection warning currently or last shown, checked so connectionChecker does not stack
     * a second one.
     */
    private var connectionDialog: AlertDialog? = null

    /**
     * Must run before the Firebase references in onCreate, which read currentUser's uid. The
     * progress dialog stays up until the question list arrives or fails.
     */
    private fun setupGame() {
        // Get current user
        val auth = FirebaseAuth.getInstance()
        currentUser = auth.currentUser
        // Greet the signed-in user
        if (currentUser != null) {
            val header = findViewById<TextView>(R.id.tvPlayHeader)
            header.text = "Xin chào " + currentUser!!.displayName + "!"
        }
        random = Random()
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.vuilongcho))
        progressDialog.setCancelable(false)
        if (!isFinishing) progressDialog.show()
        // Play the background music on the music stream
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * Cancels the running countdown, then picks a random question. The new countdown starts only
     * when Glide reports the image ready, so image loading time is not counted. A failed image
     * load calls this again to try another random pick. An empty list leaves the screen blank.
     */
    private fun loadNextQuestion() {
        // Reset image of last question
        val questionImage = findViewById<ImageView>(R.id.imvImageGuess)
        questionImage.setImageResource(0)
        // Reset answer box
        val answerBox = findViewById<TextView>(R.id.tvAnswer)
        answerBox.text = ""
        timer.cancel()
        // Get question from array and show in Textview
        if (questions.size > 0) {
            val questionNumber = random.nextInt(questions.size)
            currentQuestion = questions[questionNumber]
            val questionView = findViewById<TextView>(R.id.tvQuestion)
            questionView.text = currentQuestion.question
            // Initialize length of answer box to number of characters on the answer
            for (i in 0 until currentQuestion.numberofchar)
                findViewById<TextView>(R.id.tvAnswer).append("_ ")
            try {
                // Load image with link img from the current question
                Glide.with(this).load(currentQuestion.linkimg).listener(object: RequestListener<String?, GlideDrawable?> {
                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable?>?, isFirstResource: Boolean): Boolean {
                        loadNextQuestion()
                        // Returning false lets Glide carry on with its own failure handling after
                        // the retry is started.
                        return false
                    }
                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable?>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // Starts from the timeLeftMillis left by the previous countdown's last
                        // tick, so the whole round shares one time budget. Answering with about 60
                        // s left starts the next question at about 60 s.
                        timer = object : CountDownTimer(timeLeftMillis, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                timeLeftMillis = millisUntilFinished
                                val timeLeft = findViewById<TextView>(R.id.tvTimer)
                                timeLeft.text = (timeLeftMillis / 1000).toString()
                            }
                            override fun onFinish() {
                                val timeLeft = findViewById<TextView>(R.id.tvTimer)
                                timeLeft.text = "0"
                                onTimeUp()
                                // Stops the looping song while the time-up dialog is shown; the
                                // next loadNextQuestion starts a new one.
                                mediaPlayer.reset()
                            }
                        }
                        timer.start()
                        // False lets Glide put the image into questionImage as usual.
                        return false
                    }

                }).into(questionImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The music starts at once, before the image has loaded.
            playRandomSong()
        }
    }

    /**
     * Called only when the box holds exactly numberofchar letters, so the text has no
     * placeholders. It is trimmed, lowercased and MD5-hashed before being compared to the
     * question's stored hash.
     */
    private fun checkAnswer() {
        var yourAnswer = findViewById<TextView>(R.id.tvAnswer).text.toString()
        // The keys type uppercase letters, so lowercasing makes the hash cover lowercase text
        // only.
        yourAnswer = yourAnswer.trim().lowercase()
        yourAnswer = md5(yourAnswer)
        if (yourAnswer == currentQuestion.answer) {
            // Each sound gets its own player, which the completion listener releases when the
            // sound ends.
            val mediaPlayer = MediaPlayer.create(this, R.raw.rightanswer)
            mediaPlayer.setOnCompletionListener(ReleasePlayerOnCompletion)
            mediaPlayer.start()
            var scoreString = getString(R.string.diemspace)
            correctAnswers++
            scoreString += correctAnswers
            val score = findViewById<TextView>(R.id.tvPoint)
            score.text = scoreString
            // Integer division applies here: a 7-letter answer gives 14 / 3 = 4 points, and a
            // 1-letter answer gives 0.
            var increasePoints = 2 * currentQuestion.numberofchar
            increasePoints = increasePoints / 3
            points += increasePoints
            loadNextQuestion()
        } else {
            val mediaPlayer = MediaPlayer.create(this, R.raw.wronganswer)
            Toast.makeText(this, "Chưa đúng! Hãy Xóa lùi hoặc Xóa hết để nhập lại nhé!", Toast.LENGTH_SHORT).show()
            mediaPlayer.setOnCompletionListener(ReleasePlayerOnWrongAnswer)
            mediaPlayer.start()
            // Red marks a wrong full box; the next accepted key resets the colour.
            findViewById<TextView>(R.id.tvAnswer).setTextColor(Color.RED)
        }
    }

    /**
     * The first expiry offers an interstitial ad for more time, and declining saves and ends the
     * round.
     */
    fun onTimeUp() {
        if (!timeUpShown) {
            timeUpShown = true
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setCancelable(false)
            dialogBuilder.setMessage(R.string.them90giay)
            dialogBuilder.setPositiveButton(R.string.xemngay, DialogInterface.OnClickListener { _, _ ->
                showInterstitialAd()
            })

            dialogBuilder.setNegativeButton(R.string.thoikhoi, DialogInterface.OnClickListener { _, _ -> saveResults() })
            dialogBuilder.create()
            if (!this@GuessPictureActivity.isFinishing) {
                dialogBuilder.show()
            }
        } else saveResults()
    }

    /**
     * The dialog is not cancelable, so the round always ends through one of its buttons. With at
     * least one correct answer it offers sharing: a screenshot is saved, and its Uri and the
     * points are passed through AppState to ShareActivity.
     */
    private fun showResultDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        if (correctAnswers == 0) {
            dialogBuilder.setTitle("Cố lên bạn nhé!")
            dialogBuilder.setPositiveButton(R.string.quaylai, DialogInterface.OnClickListener { _, _ -> finish() })
        } else {
            // The EXP offered for sharing is round(points * 0.2), capped at 5. For example, 12
            // points offer 2 and 40 points offer 5.
            dialogBuilder.setTitle(getString(R.string.chucmung) + correctAnswers + getString(R.string.diemltdctrenfive) + points + getString(R.string.haychiase) + (if (Math.round(points * 0.2) < 5) Math.round(points * 0.2) else 5L) + " EXP nhé?")
            dialogBuilder.setPositiveButton(R.string.chiasengay, DialogInterface.OnClickListener { _, _ ->
                if (!saveScreenshot()) {
                    Toast.makeText(this, R.string.khongluuduocanh, Toast.LENGTH_SHORT).show()
                    // If the screenshot cannot be written, the dialog is shown again so the user
                    // can retry or go back.
                    showResultDialog()
                    return@OnClickListener
                }
                AppState.INSTANCE.uripicture = Uri.fromFile(screenshotFile)
                AppState.INSTANCE.diem = points
                val intent = Intent(this, ShareActivity::class.java)
                startActivity(intent)
                finish()
            })
            dialogBuilder.setNegativeButton(R.string.quaylai, DialogInterface.OnClickListener { _, _ -> finish() })
        }
        dialogBuilder.create()
        if (!this@GuessPictureActivity.isFinishing) {
            dialogBuilder.show()
        }
    }

    /**
     * Writes the round to Firebase: profile EXP, coins and level, today's coin total, the weekly
     * ranking entry and a history line. All of these are written only when something was answered;
     * the profile itself is written in every case. Relies on userData loaded by the userRef
     * listener and on coinRef having been set.
     */
    private fun saveResults() {
        if (correctAnswers > 0) {
            userData!!.exp = points + expBase
            // The daily coin total is held at 1000. With 950 coins today and 80 points, 1030 is
            // not below 1000, so the node is set to 1000 and the profile gains only 50.
            if (points + coins < 1000) {
                coinRef.setValue(coins + points)
                userData!!.coin = coinBase + points
            } else {
                userData!!.coin = coinBase + (1000 - coins)
                coinRef.setValue(1000)
            }
            // Level is floor(25 + sqrt(100 * exp + 625)) / 50, truncated. EXP 0 gives (25 + 25) /
            // 50 = 1; EXP 75 gives floor(25 + 90.1) = 115, and 115 / 50 = 2.3, so level 2.
            userData!!.capbac = (Math.floor(25 + Math.sqrt((100 * userData!!.exp + 625).toDouble())) / 50).toInt()
            // Add user EXP to the ranking table
            val profile = Profile.getCurrentProfile()
            val linkPhoto = "http://graph.facebook.com/" + profile.id + "/picture"
            val name = Profile.getCurrentProfile().name
            // Replaces the stored weekly entry with the weekly EXP read at start plus this round.
            weeklyExpRef.setValue(RankedUser(name, linkPhoto, weeklyExp + points))

            val dateFormat = DateFormat.getDateTimeInstance()
            val calendar = Calendar.getInstance()
            val dateTime = dateFormat.format(calendar.time)
            val history = CommentEntry(getString(R.string.thietlapkilucmoi) + correctAnswers + getString(
                    R.string.diemltdctrenfive) + points + " EXP)", dateTime)
            // push() adds a child under a new generated key, so history entries accumulate instead
            // of overwriting each other.
            historyRef.push().setValue(history)
        }
        if (bestCorrectAnswers < correctAnswers) {
            // The best score is raised only when beaten; otherwise userData keeps the stored
            // value.
            userData!!.diemdoanchu = correctAnswers
        }
        userRef.setValue(userData)
        showResultDialog()
    }

    /**
     * Stopping resets the music and finishes without calling saveResults, so nothing from the
     * round is stored.
     */
    private fun showQuitDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(R.string.bandachacchandungcuocchoi)
        dialogBuilder.setNegativeButton(R.string.choitiep, DismissDialogListener.INSTANCE)
        dialogBuilder.setPositiveButton(R.string.ngungchoi, DialogInterface.OnClickListener { _, _ ->
            mediaPlayer.reset()
            finish()
        })
        dialogBuilder.create()
        if (!isFinishing) {
            dialogBuilder.show()
        }
    }

    /**
     * Keeps the progress dialog up while the ad loads. onAdLoaded shows the ad, onError grants the
     * extra time anyway, and onInterstitialDismissed grants it after viewing. A new ad object is
     * created on each call.
     */
    private fun showInterstitialAd() {
        progressDialog.show()
        interstitialAd = InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")
        interstitialAd.setAdListener(this)
        interstitialAd.loadAd()
    }

    // True when the screenshot was written to screenshotFile
    private fun saveScreenshot(): Boolean {
        var saved = false
        // Take screenshot
        val content = this.findViewById<View>(R.id.activity_play)
        content.rootView
        val path: String?
        val state = Environment.getExternalStorageState()
        // Nothing is written when external storage is not mounted, so the method returns false.
        if (Environment.MEDIA_MOUNTED == state) {
            path = Environment.getExternalStorageDirectory().toString() + "/WhatSong"
            val folder = File(path)
            if (!folder.exists()) {
                folder.mkdir()
            }
            // Save screenshot
            content.isDrawingCacheEnabled = true
            content.buildDrawingCache(true)
            val bitmap = content.drawingCache
            // The file name is the current epoch milliseconds, so each share gets a new file.
            val imageFilePath = folder.toString() + "/" + Date().time + ".png"
            screenshotFile = File(imageFilePath)
            try {
                screenshotFile.createNewFile()
                val os = FileOutputStream(screenshotFile)
                try {
                    // PNG is lossless, so the quality argument 100 has no effect. saved becomes
                    // true only if compress succeeds.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                } finally {
                    os.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Released whether or not the write worked.
            content.destroyDrawingCache()
        }
        return saved
    }

    /**
     * Picks a random link from AppState's list for each question. reset() stops the previous song
     * first, and the asynchronous prepare hands the start to StartOnPreparedListener. An empty
     * list leaves the player silent.
     */
    private fun playRandomSong() {
        val mediaLinks = AppState.INSTANCE.link!!
        if (mediaLinks.size > 0) {
            try {
                mediaPlayer.reset()
                val linkIndex = Random().nextInt(AppState.INSTANCE.link!!.size)
                // Looping keeps the song playing for however long the question takes.
                mediaPlayer.isLooping = true
                mediaPlayer.setDataSource(AppState.INSTANCE.link!![linkIndex])
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener(StartOnPreparedListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches the question list through the app-wide Volley queue. The response arrives on the
     * main thread, where it closes the progress dialog and shows the first question.
     */
    private fun loadQuestions() {
        val questionsRequest = JsonObjectRequest("https://content.example/questions.json", null,
                Response.Listener<JSONObject> { root ->
                    questions = JsonParser.instance.parseQuestions(root)
                    if (progressDialog.isShowing) progressDialog.dismiss()
                    if (questions.size > 0) {
                        loadNextQuestion()
                    }
                }, Response.ErrorListener { error ->
                    PrintVolleyErrorListener.onErrorResponse(error)
                    // The round cannot start without its questions
                    if (progressDialog.isShowing) progressDialog.dismiss()
                    Toast.makeText(this, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show()
                    finish()
                })
        AppController.getInstance()!!.addToRequestQueue(questionsRequest)
    }

    /**
     * Order matters here. setupGame must set currentUser before the references below use its uid.
     * The placeholder timer must exist before any loadNextQuestion cancels it. The keyboard is
     * wired before loadQuestions can show the first question.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guess_picture)

        setupGame()

        adView = AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        val adContainer = findViewById<RelativeLayout>(R.id.adViewContainer)
        adContainer.addView(adView)
        adView.loadAd()

        // The first connection check runs after 2 seconds, and the check then reschedules itself.
        handler.postDelayed(connectionChecker, 2000)
        // Never started; it exists only so that timer.cancel() works before the first image is
        // ready.
        timer = object : CountDownTimer(timeLeftMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftMillis = millisUntilFinished
                val timeLeft = findViewById<TextView>(R.id.tvTimer)
                timeLeft.text = (timeLeftMillis / 1000).toString()
            }

            override fun onFinish() {
                val timeLeft = findViewById<TextView>(R.id.tvTimer)
                timeLeft.text = "0"
                onTimeUp()
                mediaPlayer.reset()
            }
        }

        database = FirebaseDatabase.getInstance()
        userRef = database.getReference(getString(R.string.UserInfo) + currentUser!!.uid)
        weeklyExpRef = database.getReference(getString(R.string.EXPTuan) + currentUser!!.uid)
        historyRef = database.getReference(getString(R.string.HistoryInfo) + currentUser!!.uid + getString(R.string.history))

        // Get user last play time
        val lastPlay = database.getReference(getString(R.string.LastPlay) + currentUser!!.uid)
        // The write comes first so the listener reads back the server's current time, whose date
        // names today's coin node.
        lastPlay.setValue(ServerValue.TIMESTAMP)
        lastPlay.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(data: DataSnapshot) {
                if (data.getValue(Long::class.java) != null) {
                    // The daily coin path is the uid followed by the server date as formatted by
                    // TimeUtils.
                    coinRef = database.getReference(getString(R.string.DayCoinDC) + currentUser!!.uid + "/" + TimeUtils.companion.formatDate(data.getValue(Long::class.java)!!))
                    coinRef.addValueEventListener(object : ValueEventListener {
                        override fun onDataChange(data: DataSnapshot) {
                            if (data.getValue(Int::class.java) != null) {
                                coins = data.getValue(Int::class.java)!!
                            }
                        }

                        override fun onCancelled(error: DatabaseError?) {
                            Toast.makeText(this@GuessPictureActivity, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
                }
            }

            override fun onCancelled(error: DatabaseError?) {
                Toast.makeText(this@GuessPictureActivity, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        // Get user data
        userRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(data: DataSnapshot) {
                if (data.getValue(UserProfile::class.java) != null) {
                    userData = data.getValue(UserProfile::class.java)
                    val profile = Profile.getCurrentProfile()
                    val linkPhoto = "http://graph.facebook.com/" + profile.id + "/picture"
                    // The photo link is refreshed from the current profile, so the next save
                    // stores it.
                    userData!!.linkPhoto = linkPhoto
                    bestCorrectAnswers = userData!!.diemdoanchu
                    expBase = userData!!.exp
                    coinBase = userData!!.coin
                }
            }

            override fun onCancelled(error: DatabaseError?) {
                // saveResults needs this data (as the other reads here): without it the round cannot be saved
                Toast.makeText(this@GuessPictureActivity, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        // Get weekly data
        weeklyExpRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(data: DataSnapshot) {
                if (data.getValue(RankedUser::class.java) != null) {
                    val rankedUser = data.getValue(RankedUser::class.java)
                    weeklyExp = rankedUser.exp
                }
            }

            override fun onCancelled(error: DatabaseError?) {
                Toast.makeText(this@GuessPictureActivity, R.string.kiemtraketnoi, Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        // Define action for bỏ qua button
        findViewById<Button>(R.id.btnBoQua).setOnClickListener {
            // Reset text answer box's color

            findViewById<TextView>(R.id.tvAnswer).setTextColor(ContextCompat.getColor(this@GuessPictureActivity, android.R.color.tab_indicator_text))

            // The first press leaves 1 skip, the second leaves 0 and relabels the button, and the
            // third opens the quit dialog. Every press costs one second, which takes effect when
            // the next countdown starts.
            skipsLeft--
            timeLeftMillis -= 1000
            val timeLeft = findViewById<TextView>(R.id.tvTimer)
            timeLeft.text = (timeLeftMillis / 1000).toString()
            if (skipsLeft == 0) {
                val skipButton = findViewById<Button>(R.id.btnBoQua)
                skipButton.text = "Thoát ra"
                loadNextQuestion()
            } else if (skipsLeft < 0) {
                showQuitDialog()
            }
            else {
                val skipButton = findViewById<Button>(R.id.btnBoQua)
                skipButton.text = "Bỏ qua\n(còn 1 lần)"
                loadNextQuestion()
            }
        }
        // Load keys for virtual keyboard
        val keyList = arrayOf(
                "A", "G", "M", "S", "Y", "B", "H", "N", "T", "Z", "C", "I", "O", "U", "Xóa hết",
                "D", "J", "P", "V", "E", "K", "Q", "W", "Xóa lùi", "F", "L", "R", "X")
        val keyboardView = findViewById<VirtualKeyboardView>(R.id.keyboard)
        val gridView = keyboardView.gridView
        val keyboardAdapter = gridView.adapter as KeyboardAdapter
        // Define functions for clicking on each keys of virtual keyboard
        keyboardAdapter.setOnKeyClickListener(object : KeyboardAdapter.OnKeyClickListener {
            override fun onKeyClick(v: View, position: Int) {
                // Removing "_" and trimming turns the displayed text back into just the typed
                // letters; for example, "AB_ _ " becomes "AB".
                var answer = findViewById<TextView>(R.id.tvAnswer).text.toString().replace("_", "")
                answer = answer.trim()
                // Delete all
                if (position == 14) {
                    answer = ""
                }
                // Backspace
                else if (position == 23) {
                    if (answer.isNotEmpty()) {
                        answer = answer.substring(0, answer.length - 1)
                    }
                }
                // Get length of the answer currently filled
                var answerLength = answer.length
                // Only accept input while the answer is shorter than the answer box
                if (answerLength < currentQuestion.numberofchar) {
                    // Reset answer box color
                    findViewById<TextView>(R.id.tvAnswer).setTextColor(ContextCompat.getColor(this@GuessPictureActivity, android.R.color.tab_indicator_text))
                    // Add a character from virtual keyboard to the answer box if not Delete or Backspace
                    if (position != 14 && position != 23) {
                        // Reached only when the box has room, so a full box ignores letters until
                        // a delete key shortens it. With numberofchar 4 and "ABCD" shown, only the
                        // delete keys pass the length check.
                        answer += keyList[position]
                        answerLength = answer.length
                    }
                    // Fill out remain space of the answer box with "_"
                    for (i in answerLength until currentQuestion.numberofchar) {
                        answer += "_ "
                    }
                    findViewById<TextView>(R.id.tvAnswer).text = answer
                    // If the answer box getting filled out, check the answer
                    if (answerLength == currentQuestion.numberofchar) {
                        // Checked as soon as the last slot fills; a wrong answer stays shown in
                        // red until it is deleted.
                        checkAnswer()
                    }
                }
            }
        })
        loadQuestions()
    }

    /**
     * Back asks for confirmation instead of leaving, and returning true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Releases the player, stops the countdown and the connection checks, and frees the ads.
     * interstitialAd exists only if showInterstitialAd ran, which is why isInitialized is checked.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mediaPlayer.reset()
            mediaPlayer.release()
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (progressDialog.isShowing) progressDialog.dismiss()
        handler.removeCallbacks(connectionChecker)
        adView.destroy()
        if (::interstitialAd.isInitialized) interstitialAd.destroy()
    }

    /**
     * Closes the waiting dialog before showing the ad.
     */
    override fun onAdLoaded(ad: Ad) {
        if (this.progressDialog.isShowing) this.progressDialog.dismiss()
        interstitialAd.show()
    }

    /**
     * Without an ad, the extra 90 seconds are still given and the round goes on.
     */
    override fun onError(ad: Ad, error: AdError) {
        Toast.makeText(getApplicationContext(), R.string.khongcoquangcao, Toast.LENGTH_LONG).show()
        if (this.progressDialog.isShowing) this.progressDialog.dismiss()
        timeLeftMillis = 90000
        findViewById<TextView>(R.id.tvTimer).text = 90.toString()
        loadNextQuestion()
    }

    override fun onAdClicked(ad: Ad) {

    }

    override fun onLoggingImpression(ad: Ad) {

    }

    override fun onInterstitialDisplayed(ad: Ad) {

    }

    // The ad has been watched: grant another 90 seconds
    override fun onInterstitialDismissed(ad: Ad) {
        timeLeftMillis = 90000
        findViewById<TextView>(R.id.tvTimer).text = 90.toString()
        loadNextQuestion()
    }

}
