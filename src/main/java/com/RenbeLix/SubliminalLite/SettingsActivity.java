/*
 * Settings screen that loads the saved frequency, duration, opacity, background and centering
 * choices plus two message colors from a private preferences file, shows them in its fields and a
 * live sample message, and writes them back when the screen pauses with valid input. onCreate
 * fills the views and wires listeners that update the fields and the preview. onResume re-reads
 * the colors and stops TextPrimeService if it is running, noting that in serviceWasRunning.
 * onPause validates, saves, and restarts the service only when onResume had stopped it. Every view
 * lookup goes through findCachedView.
 */
package com.RenbeLix.SubliminalLite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.RenbeLix.SubliminalLite.util.TextPrimeService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.HashMap;

public final class SettingsActivity extends AppCompatActivity {
   /**
    * Chooses whether the sample card is filled with messageColor or left transparent; saved under
    * "Background".
    */
   private boolean background;
   private boolean alwaysCenter;
   /**
    * Seek bar progress; the sample view gets alpha / 10 as its opacity and the label shows alpha *
    * 10.
    */
   private int alpha;
   private SharedPreferences sharedPreferences;
   /**
    * Set by onResume only when it stopped the service, then read and cleared in onPause.
    */
   private boolean serviceWasRunning;
   /**
    * Maps view ids to views; created on the first lookup.
    */
   private HashMap viewCache;
   /**
    * Passed to Color.parseColor, so it must be a color string that parseColor accepts or the call
    * throws.
    */
   private String messageColor;
   private String messageTextColor;

   /**
    * These static accessors let the anonymous listeners created in onCreate read and change the
    * private state.
    */
   public static final String getMessageColor(SettingsActivity activity) {
      return activity.messageColor;
   }

   public static final boolean isValid(SettingsActivity activity) {
      return activity.validateInput();
   }

   public static final void setAlpha(SettingsActivity activity, int alpha) {
      activity.alpha = alpha;
   }

   public static final void setAlwaysCenter(SettingsActivity activity, boolean alwaysCenter) {
      activity.alwaysCenter = alwaysCenter;
   }

   public static final void setBackground(SettingsActivity activity, boolean background) {
      activity.background = background;
   }

   /**
    * Checks duration first, then frequency, and sets an error on the first field that fails;
    * returns true only when both pass, and only then sends the analytics events. The empty check
    * is needed because TextUtils.isDigitsOnly returns true for an empty string, and the
    * four-character limit keeps Integer.valueOf within int range, so the accepted values are 20 to
    * 9999 for duration and 1 to 9999 for frequency; "0020" passes as 20.
    */
   private final boolean validateInput() {
      EditText durationText = (EditText)this.findCachedView(ViewIds.editTextDuration);
      boolean durationEmpty;
      if (durationText.getText().toString().length() == 0) {
         durationEmpty = true;
      } else {
         durationEmpty = false;
      }

      if (!durationEmpty) {
         if (TextUtils.isDigitsOnly(durationText.getText())) {
            if (durationText.getText().length() <= 4) {
               if (Integer.valueOf(durationText.getText().toString()) >= 20) {
                  if (Integer.valueOf(durationText.getText().toString()) <= 10000) {
                     // Clearing the duration error here removes a stale message from an earlier
                     // attempt even when frequency then fails.
                     durationText.setError(null);
                     EditText frequencyText = (EditText)this.findCachedView(ViewIds.editTexFrequency);
                     boolean frequencyEmpty;
                     if (frequencyText.getText().toString().length() == 0) {
                        frequencyEmpty = true;
                     } else {
                        frequencyEmpty = false;
                     }

                     if (!frequencyEmpty) {
                        if (TextUtils.isDigitsOnly(frequencyText.getText())) {
                           if (frequencyText.getText().length() <= 4) {
                              if (Integer.valueOf(frequencyText.getText().toString()) >= 1) {
                                 if (Integer.valueOf(frequencyText.getText().toString()) <= 10000) {
                                    frequencyText.setError(null);
                                    this.logSaveSettings();
                                    // Example: a duration of 5000 sends reminder_use in addition
                                    // to save_settings, while 3999 sends only save_settings.
                                    if (Integer.valueOf(durationText.getText().toString()) >= 4000) {
                                       this.logReminderUse();
                                    }

                                    return true;
                                 }
                              }
                           }
                        }
                     }

                     // Reached from any failed frequency check.
                     frequencyText.setError("Please enter a valid number");
                     return false;
                  }
               }
            }
         }
      }

      // Reached from any failed duration check; frequency is not inspected then, so any earlier
      // error on it stays.
      durationText.setError("Please enter a valid number");
      return false;
   }

   /**
    * Parses the duration field again, relying on validateInput having already confirmed it holds a
    * number.
    */
   private final void logReminderUse() {
      Bundle params = new Bundle();
      EditText durationText = (EditText)this.findCachedView(ViewIds.editTextDuration);
      if (durationText == null) {
         throw new NullPointerException();
      }

      Integer duration = Integer.valueOf(durationText.getText().toString());
      params.putInt("duration", duration);
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
      analytics.logEvent("reminder_use", params);
   }

   /**
    * Logs both values as typed, so frequency is in seconds here, not the milliseconds that
    * saveSettings stores.
    */
   private final void logSaveSettings() {
      Bundle params = new Bundle();
      EditText inputText = (EditText)this.findCachedView(ViewIds.editTexFrequency);
      if (inputText == null) {
         throw new NullPointerException();
      }

      Integer value = Integer.valueOf(inputText.getText().toString());
      params.putInt("frequency", value);
      inputText = (EditText)this.findCachedView(ViewIds.editTextDuration);
      if (inputText == null) {
         throw new NullPointerException();
      }

      value = Integer.valueOf(inputText.getText().toString());
      params.putInt("duration", value);
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
      analytics.logEvent("save_settings", params);
   }

   /**
    * Must only run after validateInput returned true, since Integer.parseInt throws on empty or
    * non-numeric text. Duration is stored unchanged, and apply writes the file in the background
    * without reporting failure.
    */
   private final void saveSettings() {
      SharedPreferences prefs = this.sharedPreferences;
      SharedPreferences.Editor editor = prefs.edit();
      EditText inputText = (EditText)this.findCachedView(ViewIds.editTexFrequency);
      if (inputText == null) {
         throw new NullPointerException();
      }

      // frequency is entered in seconds and stored in milliseconds
      editor.putInt("Frequency", 1000 * Integer.parseInt(inputText.getText().toString()));
      inputText = (EditText)this.findCachedView(ViewIds.editTextDuration);
      if (inputText == null) {
         throw new NullPointerException();
      }

      editor.putInt("Duration", Integer.parseInt(inputText.getText().toString()));
      editor.putInt("Alpha", this.alpha);
      editor.putBoolean("Background", this.background);
      editor.putBoolean("alwaysCenter", this.alwaysCenter);
      editor.apply();
   }

   /**
    * Checks the map first and falls back to findViewById, storing the result. A null result is
    * stored too, but because get then returns null again the lookup is simply repeated on the next
    * call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_settings);
      // The font is loaded from the app's assets and applied only to the hint text.
      Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
      TextView hintText = (TextView)this.findCachedView(ViewIds.textViewHint);
      hintText.setTypeface(typeface);
      // The same file name is read again in onResume.
      this.sharedPreferences = this.getSharedPreferences("MBSubliminalSet", MODE_PRIVATE);
      EditText inputText = (EditText)this.findCachedView(ViewIds.editTexFrequency);
      SharedPreferences prefs = this.sharedPreferences;
      // Frequency is kept in milliseconds and shown in seconds: the default 40000 shows 40, and
      // integer division drops any remainder, so 1500 would show 1.
      inputText.setText(String.valueOf(prefs.getInt("Frequency", 40000) / 1000));
      inputText = (EditText)this.findCachedView(ViewIds.editTextDuration);
      inputText.setText(String.valueOf(prefs.getInt("Duration", 200)));
      this.alpha = prefs.getInt("Alpha", 10);
      this.background = prefs.getBoolean("Background", true);
      this.alwaysCenter = prefs.getBoolean("alwaysCenter", false);
      String color = prefs.getString("messageColor", "#ffffff");
      if (color == null) {
         throw new NullPointerException();
      }

      this.messageColor = color;
      color = prefs.getString("messageTextColor", "#000000");
      if (color == null) {
         throw new NullPointerException();
      }

      this.messageTextColor = color;
      CheckBox checkBox = (CheckBox)this.findCachedView(ViewIds.checkBoxBackground);
      checkBox.setChecked(this.background);
      checkBox = (CheckBox)this.findCachedView(ViewIds.checkBoxCenter);
      checkBox.setChecked(this.alwaysCenter);
      ((TextView)this.findCachedView(ViewIds.primeTextView)).setTextColor(Color.parseColor(this.messageTextColor));
      View cardView;
      String cardColor;
      // Both branches find the card the same way, using the view with id cardFrame on API 23 and
      // below and card_view above; only the fill differs, and "#00ffffff" has a zero alpha byte,
      // making the card fully transparent when background is off.
      if (!this.background) {
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            cardView = this.findCachedView(ViewIds.messageSample).findViewById(R.id.cardFrame);
         } else {
            cardView = this.findCachedView(ViewIds.messageSample).findViewById(R.id.card_view);
         }

         cardColor = "#00ffffff";
      } else {
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            cardView = this.findCachedView(ViewIds.messageSample).findViewById(R.id.cardFrame);
         } else {
            cardView = this.findCachedView(ViewIds.messageSample).findViewById(R.id.card_view);
         }

         cardColor = this.messageColor;
      }

      cardView.setBackgroundColor(Color.parseColor(cardColor));
      TextView alphaText = (TextView)this.findCachedView(ViewIds.textViewAlpha);
      String alphaFormat = this.getResources().getString(R.string.alpha);
      // Example: alpha 10 formats the label with 100 and sets the sample opacity to 1.0; alpha 3
      // gives 30 and 0.3.
      Object[] formatArgs = new Object[]{10 * this.alpha};
      String alphaLabel = String.format(alphaFormat, Arrays.copyOf(formatArgs, formatArgs.length));
      alphaText.setText(alphaLabel);
      SeekBar seekBar = (SeekBar)this.findCachedView(ViewIds.seekBar);
      // The seek bar listener is attached further down, so this setProgress call does not trigger
      // it.
      seekBar.setProgress(this.alpha);
      View messageSample = this.findCachedView(ViewIds.messageSample);
      messageSample.setAlpha((float)this.alpha / 10.0F);
      // "FU" defaults to true, so the hint is shown when the flag has never been written.
      if (prefs.getBoolean("FU", true)) {
         TextView hint = (TextView)this.findCachedView(ViewIds.textViewHint);
         hint.setVisibility(View.VISIBLE);
      }

      ((CheckBox)this.findCachedView(ViewIds.checkBoxBackground)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SettingsActivity.setBackground(SettingsActivity.this, isChecked);
            View card;
            if (!isChecked) {
               if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                  card = SettingsActivity.this.findCachedView(ViewIds.messageSample).findViewById(R.id.cardFrame);
               } else {
                  card = SettingsActivity.this.findCachedView(ViewIds.messageSample).findViewById(R.id.card_view);
               }

               card.setBackgroundColor(Color.parseColor("#00ffffff"));
            } else {
               if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                  card = SettingsActivity.this.findCachedView(ViewIds.messageSample).findViewById(R.id.cardFrame);
               } else {
                  card = SettingsActivity.this.findCachedView(ViewIds.messageSample).findViewById(R.id.card_view);
               }

               card.setBackgroundColor(Color.parseColor(SettingsActivity.getMessageColor(SettingsActivity.this)));
            }

         }
      });
      ((CheckBox)this.findCachedView(ViewIds.checkBoxCenter)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SettingsActivity.setAlwaysCenter(SettingsActivity.this, isChecked);
         }
      });
      ((SeekBar)this.findCachedView(ViewIds.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            SettingsActivity.setAlpha(SettingsActivity.this, progress);
            View sample = SettingsActivity.this.findCachedView(ViewIds.messageSample);
            sample.setAlpha((float)progress / 10.0F);
            TextView alphaLabel = (TextView)SettingsActivity.this.findCachedView(ViewIds.textViewAlpha);
            String text = SettingsActivity.this.getResources().getString(R.string.alpha);
            Object[] args = new Object[]{progress * 10};
            text = String.format(text, Arrays.copyOf(args, args.length));
            alphaLabel.setText(text);
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
         }
      });
      ((Button)this.findCachedView(ViewIds.buttonSave)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if (SettingsActivity.isValid(SettingsActivity.this)) {
               SettingsActivity.this.finish();
            }

         }
      });
      ((Button)this.findCachedView(ViewIds.buttonChangeColors)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, ColorsActivity.class));
         }
      });
   }

   @Override
   protected void onPause() {
      boolean valid = this.validateInput();
      boolean legacyStart = true;
      if (valid) {
         this.saveSettings();
      }

      // Restarts the service only if it is not running now and this screen stopped it in onResume;
      // on API 26 (O) and above it uses startForegroundService, below that startService.
      if (!TextPrimeService.Companion.isRunning() && this.serviceWasRunning) {
         Intent serviceIntent = new Intent(this.getApplicationContext(), TextPrimeService.class);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            legacyStart = false;
         }

         if (legacyStart) {
            this.startService(serviceIntent);
         } else {
            this.startForegroundService(serviceIntent);
         }
      }
      // The next onResume decides again.
      this.serviceWasRunning = false;

      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.sharedPreferences = this.getSharedPreferences("MBSubliminalSet", MODE_PRIVATE);
      SharedPreferences prefs = this.sharedPreferences;
      String color = prefs.getString("messageColor", "#ffffff");
      if (color == null) {
         throw new NullPointerException();
      }

      this.messageColor = color;
      color = prefs.getString("messageTextColor", "#000000");
      if (color == null) {
         throw new NullPointerException();
      }

      this.messageTextColor = color;
      TextView primeText = (TextView)this.findCachedView(ViewIds.primeTextView);
      primeText.setTextColor(Color.parseColor(this.messageTextColor));
      // With background off the card keeps its transparent fill, so a new messageColor appears
      // only once the checkbox is turned on.
      if (this.background) {
         View cardView;
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            cardView = this.findCachedView(ViewIds.messageSample).findViewById(R.id.cardFrame);
         } else {
            cardView = this.findCachedView(ViewIds.messageSample).findViewById(R.id.card_view);
         }

         cardView.setBackgroundColor(Color.parseColor(this.messageColor));
      }

      // pause the running service while settings are edited; it is restarted in onPause
      if (TextPrimeService.Companion.isRunning()) {
         Intent serviceIntent = new Intent(this.getApplicationContext(), TextPrimeService.class);
         this.stopService(serviceIntent);
         this.serviceWasRunning = true;
      }
   }

   /**
    * Opens a fixed address with ACTION_VIEW, leaving the choice of app to the system;
    * startActivity throws ActivityNotFoundException if no installed app can handle it.
    */
   public final void watchVideo(View v) {
      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=-VI_jgJJaWY")));
   }
}
