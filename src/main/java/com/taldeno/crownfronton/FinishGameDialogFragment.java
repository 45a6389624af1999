/*
 * Shows the end-of-game dialog with a result message and two ways out. Both buttons and the Back
 * key dismiss the dialog and finish the host activity. Only the send button first starts
 * HighScoreActivity, passing the score together with a flag that asks it to submit that score. The
 * score and message travel in the fragment's arguments bundle rather than only through the
 * constructor, so onCreateDialog can read them back each time the dialog is built.
 */
package com.taldeno.crownfronton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

// After ended the game the players can send their score to Google Play Game S.
public class FinishGameDialogFragment extends DialogFragment {

    private int score;
    private String message;

    /**
     * Builds the fragment with its arguments. The "message" and "score" keys must match the keys
     * that onCreateDialog reads.
     */
    static FinishGameDialogFragment newInstance(int score, String message) {
        FinishGameDialogFragment f = new FinishGameDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("score", score);

        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reads back the values stored by newInstance. If the fragment was made some other way,
        // getArguments() returns null and this line throws.
        score = getArguments().getInt("score");
        message = getArguments().getString("message");

        LayoutInflater inflter = getActivity().getLayoutInflater();
        final View view = inflter.inflate(R.layout.game_over_dialog_fragment, null);

        // A plain Dialog with the DialogNoBorder style is used, and the inflated layout is its
        // whole content.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogNoBorder);
        dialog.setContentView(view);

        // Show message.
        TextView textView_content = view.findViewById(R.id.result_finish_game_dialog_fragment);
        textView_content.setText(message);

        Button button_accept = view.findViewById(R.id.accept_finish_game_dialog_fragment);

        // Return to main menu.
        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the host activity ends the game screen, so the player lands on
                // whatever activity started it.
                getActivity().finish();
            }
        });

        Button button_send = view.findViewById(R.id.send_finish_game_dialog_fragment);

        // Go to high score activity.
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass to High Score Activity number
                Intent i = new Intent(getActivity(), HighScoreActivity.class);
                // The extras use HighScoreActivity's own key constants. That activity submits the
                // score only when this flag is true.
                i.putExtra(HighScoreActivity.IS_GOING_TO_SEND_SCORE, true);
                i.putExtra(HighScoreActivity.SCORE_DATA, score);
                startActivity(i);
                // Close Dialog.
                dismiss();
                getActivity().finish();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed and acts like the accept button. Any other key returns false,
                // so the dialog's default handling still applies.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }
}
