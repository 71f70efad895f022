/*
 * Screen with a single text field that recivedSms fills with a message passed in from outside.
 */
package com.jalrifen.recruiter.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.jalrifen.recruiter.R;

public class Otp extends AppCompatActivity {
    EditText Otpno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Otpno = (EditText)findViewById(R.id.edit_otp);
    }
    /**
     * Any exception is ignored, for example when this is called before onCreate has set Otpno.
     */
    public void recivedSms(String message)
    {
        try
        {
            Otpno.setText(message);

        }
        catch (Exception e)
        {

        }
    }
}
