/*
 * Contact form with four text fields, a reset button and a submit button, all routed through one
 * click handler. Tapping the background hides the keyboard. Submit checks the fields in a fixed
 * order and, if they all pass, posts them through the Volley queue. A successful response clears
 * the form and, if the page is still resumed, shows a confirmation dialog. An error keeps the
 * input and shows a toast.
 */
package com.evviria.osmanmir.osmanmir;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.AlertDFragment;
import com.evviria.osmanmir.utils.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class contactmeFragment extends Fragment implements View.OnClickListener{

    /**
     * These fields are read during validation and when building the request, and they are emptied
     * by cleardata.
     */
    EditText txtName,txtEmail,txtContact,txtComment;
    Button btnReset,btnSubmit;
    LinearLayout layoutMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.contactme, container, false);
        txtName = (EditText) rootview.findViewById(R.id.txtname);
        txtEmail = (EditText) rootview.findViewById(R.id.txtemail);
        txtContact = (EditText) rootview.findViewById(R.id.txtcontact);
        txtComment = (EditText) rootview.findViewById(R.id.txtcomment);
        btnReset = (Button) rootview.findViewById(R.id.btnreset);
        btnSubmit = (Button) rootview.findViewById(R.id.btnsubmit);
         layoutMain = (LinearLayout) rootview.findViewById(R.id.layoutMain);

        btnReset.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The background layout is registered so that taps outside the fields reach onClick and
        // close the keyboard.
        layoutMain.setOnClickListener(this);

        return rootview;
    }


    @Override
    public void onClick(View v)
    {
        // A view id not listed below does nothing.
        switch (v.getId())
        {
            case R.id.layoutMain:
                // Hide the soft keyboard when tapping outside the fields
                InputMethodManager imm =  (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(txtEmail.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(txtContact.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(txtComment.getWindowToken(), 0);

                break;

            case R.id.btnreset:
                cleardata();

                break;

            case R.id.btnsubmit:


                String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
                String email = txtEmail.getText().toString();



                // The chain stops at the first failing check, so one tap shows at most one error,
                // in the order name, contact, email, comment, then email format. A leading space
                // counts as empty, so " Ann" is rejected, but a trailing space as in "Ann "
                // passes.
                if (TextUtils.isEmpty(txtName.getText())||txtName.getText().toString().startsWith(" ")){
                    txtName.setError("Enter User Name");
                }
                else if (TextUtils.isEmpty(txtContact.getText())||txtContact.getText().toString().startsWith(" ")){
                    txtContact.setError("Enter Contact Number");
                }
                else if (TextUtils.isEmpty(txtEmail.getText())||txtEmail.getText().toString().startsWith(" ")){
                    txtEmail.setError("Enter Email ID");
                }
                else if(TextUtils.isEmpty(txtComment.getText())||txtComment.getText().toString().startsWith(" ")){
                    txtComment.setError("Enter Comment");
                }


               else if(!email.matches(emailPattern))
                {
                    txtEmail.setError("enter valid id");
                }

                else
                {
                   submitdata();
                }



        }
    }


    private void submitdata()
    {
        // The connection is checked again here. With no connection, an alert dialog appears and
        // the typed values stay.
        if (CustomRequest.hasConnection(getActivity()))
        {
            String url = Api.baseurl+Api.contactme;
            Map<String, String> params = new HashMap<String, String>();

            // Values are sent exactly as typed, with no trimming, under the keys name, email,
            // contact and comment.
            params.put("name", txtName.getText().toString());
            params.put("email", txtEmail.getText().toString());
            params.put("contact", txtContact.getText().toString());
            params.put("comment", txtComment.getText().toString());


            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url, params,

                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response)
                        {

                            // Any successful response, whatever its content, empties the form
                            // and, while this page is still shown, confirms it.
                            if (isResumed()) {
                                showDialog();
                            }
                            cleardata();

                        }
                    }, new Response.ErrorListener() {

                // On a network or server error the typed values stay in place and a toast says
                // the message was not sent.
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // The toast takes its context from the field, which the view keeps even if the
                    // fragment has since been detached from its activity.
                    Toast.makeText(txtName.getContext(), "Message not sent", Toast.LENGTH_LONG).show();
                }

            })
            {



            };
            // Caching is off so a repeated submit is sent again.
            jsonObjectRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsonObjectRequest);

        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(),"Alert Dialog Fragment");
        }
    }


    private void showDialog()
    {
        // Making it non-cancelable stops a back press or an outside tap from closing the
        // confirmation.
        AlertDFragment alertdFragment = new AlertDFragment();
        alertdFragment.setCancelable(false);
        alertdFragment.show(getFragmentManager(),"Alert Dialog Fragment");
    }


    private void cleardata()
    {
        // Used both by the reset button and after a successful send.
        txtName.setText("");
        txtEmail.setText("");
        txtContact.setText("");
        txtComment.setText("");
    }
}
