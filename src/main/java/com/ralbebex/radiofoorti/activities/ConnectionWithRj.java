/*
 * Runs a chat with one RJ, whose id and name arrive as intent extras. Creation posts a create-chat
 * request whose reply stores chatId and the header text; sending a message and loading history
 * both reuse that chatId, so they depend on that reply having arrived. Each request goes through
 * VolleyCustomMethods with headers built from the stored user id and token, and each reply lands
 * in its own ServerResponse callback. All replies share one list with the adapter: history
 * replaces its contents, a sent message appends to it, and whichever reply needs it first creates
 * the adapter and attaches it to the RecyclerView.
 */
package com.ralbebex.radiofoorti.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.ConnectWithRjAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.ConnectMetaData;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionWithRj extends AppCompatActivity implements  View.OnClickListener {

    private ImageButton backButton;
    private EditText sendEditText;
    private Button sendbutton;
    private RecyclerView recyclerView;
    private TextView recfresh;
    /**
     * One callback per request kind; each is replaced by a new anonymous object every time its
     * request is made.
     */
    private ServerResponse serverResponse,messageServerResponse,chatHistoryServerResponse;
    private PreferenceManager preferenceManager;
    /**
     * chatId stays null until a create-chat reply with status 201 sets it.
     */
    private String RjName,RjId,headerText,chatId;
    private TextView header;
    /**
     * Mutated in place and handed to the adapter by reference, so updateList after a change shows
     * the new contents without building a new adapter.
     */
    private List<ConnectMetaData>connectMetaDatas;
    private ConnectWithRjAdapter connectWithRjAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_rj);

        SwipeRefreshLayout swipeRefreshLayout= findViewById(R.id.swipe_down_to_refresh_chat_history);

        // The spinner is turned off right after the history request starts; the request is
        // asynchronous, so the spinner stops before the data arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("msg:--> ","onRefresh called from SwipeRefreshLayout");

                chatHistory();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Must exist before initViews, since initViews ends with createChatRoom, which reads the
        // user id and token from it.
        preferenceManager = new PreferenceManager(ConnectionWithRj.this);
        initViews();
        initListener();

    }

    public void initViews() {

        backButton = findViewById(R.id.back_button);
        header = findViewById(R.id.header);
        sendbutton = findViewById(R.id.sendbutton);
        sendEditText = findViewById(R.id.message_editText);
        recyclerView = findViewById(R.id.chatRecylerview);
        recfresh = findViewById(R.id.recfresh);

        // A missing extra leaves the field null, and string concatenation later writes it as the
        // text null into request bodies.
        RjId = getIntent().getStringExtra("RJID");

        RjName = getIntent().getStringExtra("RJNAME");

        // Created before createChatRoom so the list exists before any reply callback can add to
        // it.
        connectMetaDatas = new ArrayList<>();
        createChatRoom();


    }

    public void initListener() {

        backButton.setOnClickListener(this);

        sendbutton.setOnClickListener(this);

        recfresh.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back_button :

                finish();

                break;

            case R.id.sendbutton:

                String message = sendEditText.getText().toString();
                // Empty text is not sent; whitespace counts, so a message of two spaces has length
                // 2 and goes out.
                if(message!=null&&message.length()>0){
                    sendMessage(message);
                }

                break;
                case R.id.recfresh:

                    chatHistory();

                    break;

        }
    }


    public void close(View view)
    {
        finish();
    }

    public void createChatRoom() {


        // Only a status string of exactly 201 counts as success; any other status, or a reply that
        // fails to parse, leaves chatId and the header unchanged.
        serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String result) {


                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.optString("status");

                    if(status!=null&&status.equals("201")){

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        headerText = dataObject.optString("name");

                        chatId = dataObject.optString("id");

                        header.setText(headerText);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // Body built by concatenation with RjId quoted as a JSON string, e.g. an id of 7 gives
        // rj_id as the string "7".
        String raw = "{   \"rj_id\" : \""+RjId+"\" } ";

        Utils utils = new Utils();
        // A missing stored id or token falls back to an empty string.
        HashMap<String, String> headers = utils.generateUserDetailsHeader(preferenceManager.getString("id", ""), preferenceManager.getString("token_foorti", ""));

        VolleyCustomMethods customMethods = new VolleyCustomMethods(ConnectionWithRj.this, serverResponse);
        customMethods.headerRequest(Request.Method.POST, Config.CREATCHAT,raw,headers,true);

    }

    public void sendMessage(final String msg){

        // The message text is quoted and escaped so that it stays a valid JSON string
        String raw = "{   \"rj_id\" : "+RjId+",   \"chat_room_id\" : \""+chatId+"\",   \"message\" : "+JSONObject.quote(msg)+"}";

        Utils utils = new Utils();

        HashMap<String, String> headers = utils.generateUserDetailsHeader(preferenceManager.getString("id", ""), preferenceManager.getString("token_foorti", ""));
        // On status 201 the sent text is added locally with an empty sender name instead of
        // reloading history, and a long toast confirms it.
        messageServerResponse = new ServerResponse() {
            @Override
            public void getResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.optString("status");

                    if(status!=null&&status.equals("201")){

                        ConnectMetaData connectMetaData = new ConnectMetaData();
                        connectMetaData.setmessage(msg);
                        connectMetaData.setsender_name("");
                        connectMetaDatas.add(connectMetaData);

                        // A size of exactly 1 means the list was empty before this add, so an
                        // adapter is created and attached; otherwise the existing adapter is
                        // refreshed. For example, after a history of 4 entries a new message makes
                        // 5 and takes the else branch.
                        if(connectMetaDatas.size()>0&&connectMetaDatas.size()==1){

                            connectWithRjAdapter = new ConnectWithRjAdapter(RjName,ConnectionWithRj.this,connectMetaDatas);
                            setUpRecycler();
                        }else {

                            connectWithRjAdapter.updateList();

                        }
                        Toast.makeText(ConnectionWithRj.this,"Message sent!",Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        VolleyCustomMethods customMethods = new VolleyCustomMethods(ConnectionWithRj.this, messageServerResponse);
        customMethods.headerRequest(Request.Method.POST,Config.SENDMESSAGE,raw,headers,false);

    }

    /**
     * Sets a fresh vertical LinearLayoutManager each time an adapter is attached, replacing any
     * earlier one.
     */
    public void setUpRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager
                (ConnectionWithRj.this));
        recyclerView.setAdapter(connectWithRjAdapter);

    }

    public void chatHistory() {

        // Unlike the other replies, any non-empty status is accepted here. The list is cleared and
        // refilled from the data array, one entry per element with its message, time and sender
        // name; a missing data array leaves the list empty. For example, a data array of 3 objects
        // yields exactly 3 entries.
        chatHistoryServerResponse= new ServerResponse() {
            @Override
            public void getResponse(String result) {


                try {
                    ConnectMetaData connectMetaData;
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.optString("status");

                    if(status!=null&&status.length()>0){

                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        connectMetaDatas.clear();
                        // The null check sits in the loop condition, so an absent array ends the
                        // loop at once.
                        for (int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                            JSONObject e = jsonArray.getJSONObject(i);
                            String message = e.optString("message");
                            String generatedTime = e.optString("generated_time");
                            String senderName = e.optString("sender_name");
                            connectMetaData = new ConnectMetaData(message,generatedTime,senderName);
                            connectMetaDatas.add(connectMetaData);
                        }

                    }

                    // Creates and attaches the adapter if no earlier reply did; either way
                    // updateList runs so the view reflects the refilled list.
                    if (connectWithRjAdapter == null) {
                        connectWithRjAdapter = new ConnectWithRjAdapter(RjName,ConnectionWithRj.this,connectMetaDatas);
                        setUpRecycler();
                    }
                    connectWithRjAdapter.updateList();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Utils utils = new Utils();
        // The chat room id travels in the headers, since this GET sends an empty body.
        HashMap<String, String> headers = utils.generateChatHistoryHeader(preferenceManager.getString("id", ""), preferenceManager.getString("token_foorti", ""),chatId);

        VolleyCustomMethods customMethods = new VolleyCustomMethods(ConnectionWithRj.this, chatHistoryServerResponse);
        customMethods.headerRequest(Request.Method.GET, Config.CHATHISTORY,"",headers,true);

    }
}
