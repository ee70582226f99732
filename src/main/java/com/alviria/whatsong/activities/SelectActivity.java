/*
 * Makes this activity the click listener of five buttons in activity_select_mode, and onClick
 * starts the game screen that matches the clicked view's id. Nothing calls finish, so each game
 * opens on top of this screen and Back returns here.
 */
package com.alviria.whatsong.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alviria.whatsong.R;

import unnamed.AppResources;

/**
 * Mode select screen, opened from the menu's play button. Each button starts one game mode.
 */
public final class SelectActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_mode);
        ((Button) this.findViewById(AppResources.Id.btnLuyenTap)).setOnClickListener(this);
        ((Button) this.findViewById(AppResources.Id.btnHaiNao)).setOnClickListener(this);
        ((Button) this.findViewById(AppResources.Id.btnGuessPicture)).setOnClickListener(this);
        ((Button) this.findViewById(AppResources.Id.btnDauTruong)).setOnClickListener(this);
        ((Button) this.findViewById(AppResources.Id.btnGuessPictureBrainDamage)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case returns at once, so one click starts exactly one screen.
        switch (view.getId()) {
            case R.id.btnLuyenTap:
                this.startActivity(new Intent(this, PracticeActivity.class));
                return;
            case R.id.btnHaiNao:
                this.startActivity(new Intent(this, BrainDamageActivity.class));
                return;
            case R.id.btnGuessPicture:
                this.startActivity(new Intent(this, GuessPictureActivity.class));
                return;
            case R.id.btnDauTruong:
                this.startActivity(new Intent(this, CompeteActivity.class));
                return;
            case R.id.btnGuessPictureBrainDamage:
                this.startActivity(new Intent(this, CompetePictureActivity.class));
                return;
        }
    }
}
