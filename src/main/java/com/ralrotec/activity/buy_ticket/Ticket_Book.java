/*
 * Runs the booking form for the chosen show: it collects a name and a phone, then books either by
 * those details or with a member card. onRequestSucceeded chains the requests through
 * netUploadStep. Step 34 sends the name and phone booking as step 32, step 33 sends the card
 * booking as step 30, and steps 30 and 32 show the success dialog. Any server error leads back to
 * the main screen.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrotec.R;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.widget.MessageDialog;

public class Ticket_Book extends SelectSeatActivity_network {

    private String tag = "Ticket_Book";
    EditText nameEdit;
    /** The phone field, also held as verifyCodeEdit. */
    EditText phoneEdit;
    MessageDialog successDialog;
    private ImageButton closeButton;
    private Button clearButton, submitButton;

    /**
     * An 11-character entry starting with 1 passes and is copied into seatText and hallName. An
     * empty field sets seatText to "", and like any other failing entry it shows the toast and
     * returns false.
     */
    final boolean checkPhone() {
        if ((verifyCodeEdit.getText() == null) || (verifyCodeEdit.getText().length() == 0))
            seatText = "";
        else if ((verifyCodeEdit.getText().length() > 1) && (verifyCodeEdit.getText().length() == 11) && (verifyCodeEdit.getText().charAt(0) == '1')) {
                seatText = verifyCodeEdit.getText().toString();
                hallName = seatText;
                return true;
             }
        showToastThrottled("请填写正确的手机号！");
        return false;
    }
    
    private void showSuccessDialog() {
        // The dialog is not cancelable, so only its 确定 button closes it.
        this.successDialog = new MessageDialog(this, R.style.NameDialogTheme, 3);
        this.successDialog.setMessage("座位预订成功");
        this.successDialog.setCancelable(false);
        this.successDialog.setPositiveButton("确定", new ConfirmDismissListener(this));
        this.successDialog.show();
    }
    
    protected void initViews() {
    	nameEdit = ((EditText)findViewById(R.id.name_edit));
    	// phoneEdit and verifyCodeEdit point to the same field, and this activity listens to focus
    	// on both fields.
    	verifyCodeEdit = ((EditText)findViewById(R.id.phone_edit));
    	phoneEdit = verifyCodeEdit;
    	nameEdit.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        // A required flag of "1" only changes the hint text.
        if (CardState.mustName.equals("1"))
        	nameEdit.setHint("姓名，必填");
        if (CardState.mustTel.equals("1"))
        	verifyCodeEdit.setHint("电话，必填");
        closeButton = ((ImageButton)findViewById(R.id.close_page));
        closeButton.setOnClickListener(new TicketBookBackListener(this));
        submitButton = ((Button)findViewById(R.id.user_info_submit));
        submitButton.setOnClickListener(new TicketBookSubmitListener(this));
        clearButton = ((Button)findViewById(R.id.user_info_login));
        clearButton.setOnClickListener(new TicketBookLoginListener(this));
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed when the form
        // opens.
        getWindow().setSoftInputMode(3);
        setContentView(R.layout.ticket_book);
        if (getIntent() == null) return;
        hall = ((com.ralrotec.cinemacard.model.HallInfo)getIntent().getSerializableExtra("selectHall") );
        initViews();
    }

    @Override
    public void onRequestSucceeded() {
    	switch (netUploadStep) {
        case 30: 
        	showSuccessDialog();
        	break;
        case 32: 
        	showSuccessDialog();
        	break;
        case 33: 
        	submitCardOrderByType(30);
        	break;
        case 34: 
        	// Takes the name and phone from the fields as they are when this answer arrives.
        	submitCardOrderWithCode(nameEdit.getText().toString(), this.verifyCodeEdit.getText().toString(), 32);
    	}
    	super.onRequestSucceeded();
    }

    @Override
    public void onServerError() {
    	super.onServerError();
    	// The base handling runs first, then the screen returns to main whatever the step was.
    	goToMain();
    }

    /**
     * The submit button: unlocks the seats (step 34), then books them by name and phone (32).
     */
    void submitBooking(String name, String phone, int step) {
        submitCardOrderWithCode(name, phone, step);
    }

    /**
     * The card button: unlocks the seats (step 33), then books them with the chosen card (30).
     * With no card chosen, the card login comes first.
     */
    void startLogin(int step) {
        // With no card chosen, member login runs and no booking request is sent.
        if (cinemaInfo == null) {
            loginForMember();
        } else {
            submitCardOrderByType(step);
        }
    }
}
