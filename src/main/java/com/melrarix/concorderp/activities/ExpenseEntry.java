/*
 * Runs a two-page expense wizard: the first page collects the entry details and the second the
 * accounts, and Continue on the second page starts the save. The save is a chain of callbacks.
 * saveEntry posts the header fields, and onUploadResponse turns each selected account into an
 * ExpenseEntryAcountDetails queued in pendingEntries. submitExpense posts one account's line, and
 * onSaveResponse stores that row offline and starts UploadExpenseTask. When that account's files
 * are uploaded, the task calls submitExpense for the next account until the queue is empty.
 * entryDetails, pendingEntries, voucherJson, entryId and accountsSelected are the state shared
 * along that chain, and a session-expired broadcast closes the screen at any point.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.ExpenseEntryAcountDetails;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountSelectionFragment;
import unnamed.AppConstants;
import unnamed.ExpenseDetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.HeadersStringRequest;
import unnamed.ParallaxFadePageTransformer;
import unnamed.VolleyStringRequest;

public class ExpenseEntry extends CommonBaseActivity
{

	/**
	 * Set in initViews and unregistered in onDestroy, so the same instance must stay in this field
	 * between the two.
	 */
	public BroadcastReceiver resultReceiver;
	public String tag = getClass().getSimpleName();

	/**
	 * Page index, 0 or 1, read again from the pager at each button tap before it is changed.
	 */
	public int currentStep = 0;
	public StateProgressBar stateProgressBar;
	public ConcordViewpager viewPager;
	public MaterialRippleLayout previousButton , continueButton;
	public LinearLayout buttonsLayout;
	public FragmentListPagerAdapter pagerAdapter;

	public LayoutInflater inflater;
	public TextView titleView;
	public MaterialRippleLayout backButton;


	public String pageTitle, entryType;
	public String transactionDate;

	public String currentSiteId, clientId;

	/**
	 * One label per pager page; the progress bar shows two states to match the two fragments.
	 */
	public String[] stepsDescriptions = {"First Step", "Second Step"};

	/**
	 * Reply to saveEntry, kept so UploadExpenseTask can read its voucher number after the last
	 * upload has finished.
	 */
	public JSONObject voucherJson;
	public String statusCode="0";

	/**
	 * Returns the inflater fetched in initViews instead of the superclass one; until initViews
	 * runs it is null.
	 */
	@Override
	public LayoutInflater getLayoutInflater() {
		return inflater;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * Read from shared preferences in onCreate, each with an empty-string default; submitExpense
	 * and uploadAttachments use these, while saveEntry uses the base activity's getters.
	 */
	public String serverUrl, userId20, token;

	public String paymentMode = "Cheque";

	/**
	 * Filled from the account page on Continue; the chain reads it for each entry, for
	 * expense_array and for the slip.
	 */
	public ArrayList<JSONObject> selectedAccounts;

	/**
	 * The account whose line is being sent or whose files are being uploaded; replaced from
	 * pendingEntries after each successful upload.
	 */
	public ExpenseEntryAcountDetails entryDetails;

	// The accounts whose line and bills are still to be sent, in turn, after entryDetails.
	public ArrayList<ExpenseEntryAcountDetails> pendingEntries = new ArrayList<>();

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@Override
	public String getCurrentSiteId() {
		return currentSiteId;
	}

	@Override
	public void setCurrentSiteId(String currentSiteId) {
		this.currentSiteId = currentSiteId;
	}

	public String getClientId() {
		return clientId;
	}


	/**
	 * The site name is stored as the page title.
	 */
	@Override
	public void setCurrentSiteName(String currentSiteName) {
		this.pageTitle = currentSiteName;
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void initViews()
	{
		// Defaults the transaction date to today in year-month-day form; setTransactionDate may
		// replace it later.
		transactionDate = createUiDateFormat("yyyy-MM-dd").format(new Date());
		IntentFilter entryFilter = new IntentFilter(AppConstants.actionSessionExpired);
		// Closes this screen when the session-expired broadcast arrives
		resultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ExpenseEntry.this.finish();
			}
		};

		// From API level 34 a context-registered receiver must be given an export flag, so the
		// three-argument overload is used there.
		if(Build.VERSION.SDK_INT >=34)
			registerReceiver(resultReceiver, entryFilter, Context.RECEIVER_EXPORTED);
		else
			registerReceiver(resultReceiver, entryFilter);

		backButton = findViewById(R.id.backicon);
		titleView = findViewById(R.id.title);

		backButton.setOnClickListener(this::onBackClicked);

		// Order matters: index 0 must be ExpenseDetailsFragment and index 1
		// AccountSelectionFragment, because the Continue handler casts by index.
		final ArrayList<Fragment> fragmentList = new ArrayList<>();
		entryType = getIntent().getStringExtra(AppConstants.entryType);
		Bundle args = new Bundle();
		args.putString(AppConstants.entryType, entryType);
		Fragment expenseDetailsFragment = new ExpenseDetailsFragment();
		Fragment accountsSelectionFragment = new AccountSelectionFragment();

		expenseDetailsFragment.setArguments(args);
		accountsSelectionFragment.setArguments(args);
		fragmentList.add(expenseDetailsFragment);
		fragmentList.add(accountsSelectionFragment);

		// Site id comes from the base activity, not from the intent.
		currentSiteId = super.getCurrentSiteId();
		stateProgressBar = findViewById(R.id.state_progress);
		stateProgressBar.setStateDescriptionData(stepsDescriptions);
		viewPager = findViewById(R.id.pager);
		previousButton = findViewById(R.id.previous);
		continueButton = findViewById(R.id.continue_btn);
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);

		buttonsLayout = findViewById(R.id.buttons);
		// A limit of 2 keeps both pages' fragments alive, so each keeps its state while the other
		// page is shown.
		viewPager.setOffscreenPageLimit(2);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		titleView.setText("Expense Entry");

		// Swiping is disabled; pages change only through the buttons
		viewPager.setOnTouchListener((v, event) -> true);


		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
				if (position > 0) {
					previousButton.setVisibility(View.VISIBLE);
				}
				if (position == 0) {
					previousButton.setVisibility(View.GONE);
				}
				if (position == 0) {
					stateNumber = StateProgressBar.StateNumber.ONE;
				} else if (position == 1) {
					stateNumber = StateProgressBar.StateNumber.TWO;
				}

				stateProgressBar.setCurrentStateNumber(stateNumber);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {

			StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

			@Override
			public void onClick(View v) {
				// Example: on page 1 a tap moves to page 0 and state ONE; on page 0 the index
				// stays 0.
				currentStep = viewPager.getCurrentItem();
				if (currentStep > 0) {
					currentStep -= 1;
				}
				viewPager.setCurrentItem(currentStep);
				if (currentStep == 0) {
					stateNumber = StateProgressBar.StateNumber.ONE;
				} else if (currentStep == 1) {
					stateNumber = StateProgressBar.StateNumber.TWO;
				}

				stateProgressBar.setCurrentStateNumber(stateNumber);
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {

			StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

			@Override
			public void onClick(View v) {
				invalidateOptionsMenu();
				currentStep = viewPager.getCurrentItem();
				if (currentStep == 0) {
					ExpenseDetailsFragment expenseDetailsFragment = (ExpenseDetailsFragment) fragmentList.get(0);
					// No result is checked here; the lines below move the pager to page 1 right
					// after this call.
					expenseDetailsFragment.onContinueClicked();
				}
				if (currentStep == 1) {
					AccountSelectionFragment debitCreditAmountsSelectionFragment = (AccountSelectionFragment) fragmentList.get(1);
					selectedAccounts = debitCreditAmountsSelectionFragment.getSelectedAccounts();
					if (selectedAccounts== null) {
						Toast.makeText(getApplicationContext(), getString(R.string.please_select_atleast_one_account), Toast.LENGTH_SHORT).show();
						return;
					} else if (selectedAccounts.size() == 0) {
						Toast.makeText(getApplicationContext(), getString(R.string.please_select_atleast_one_account), Toast.LENGTH_SHORT).show();
						return;
					}

					// Set while an entry is being saved, so later taps on step 1 only re-select the
					// page; cleared when the server refuses the entry or the save fails.
					if(!accountsSelected) {

						accountsSelected=true;

						saveEntry("");

					}
				}
				// Only page 0 advances; on page 1 the pager is set to page 1 again while the save
				// runs.
				if (currentStep < 1) {
					currentStep += 1;
				}


				viewPager.setCurrentItem(currentStep);
				if (currentStep == 0) {
					stateNumber = StateProgressBar.StateNumber.ONE;
				} else if (currentStep == 1) {
					stateNumber = StateProgressBar.StateNumber.TWO;
				}
				stateProgressBar.setCurrentStateNumber(stateNumber);


			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debit_credit_stepwise_entry);
		// prefs is assigned first because submitExpense later reads the token from it directly.
		prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
		serverUrl = getPrefs().getString(AppConstants.mainUrl, "");
		userId20 = getPrefs().getString(AppConstants.userId, "");
		token = getPrefs().getString(AppConstants.token, "");
		// initViews must follow setContentView, since it looks up views in that layout.
		initViews();

	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
	}

	public boolean accountsSelected=false;

	/**
	 * Runs uploadAttachments off the main thread, then on the main thread either moves to the next
	 * pending account or ends the whole save.
	 */
	public class UploadExpenseTask extends AsyncTask<String, String, String> {
		public String responses;

		@Override
		public String doInBackground(String... args) {
			responses = uploadAttachments();
			return responses;
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();


		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result means uploadAttachments threw before or during the request, or the
			// server sent no body.
			if (result != null) {
				try {
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(" print_logcat setdata MyAsyncTask response = ").append(result);
					JSONObject jsonObject = new JSONObject(result);
					// Once this account's bills are in, the next account's line and bills follow.
					if (jsonObject.getString(AppConstants.resCode).equalsIgnoreCase("1") && !pendingEntries.isEmpty()) {
						// Example: with B and C still queued, B is taken and sent now; C follows
						// after B's upload succeeds.
						entryDetails = pendingEntries.remove(0);
						submitExpense();
						return;
					}
					// The progress dialog shown in saveEntry stays up through submitExpense and
					// the uploads and is closed here.
					dismissProgressDialog();
					if (jsonObject.getString(AppConstants.resCode).equalsIgnoreCase("1")) {
						System.out.println("Response service"+ result);
						Toast.makeText(getApplicationContext(), getString(R.string.expense_saved), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getApplicationContext(), ExpenseVoucherEntrySlip.class);
						// voucherJson is the response to saveEntry, not to the upload. The slip
						// gets an empty voucher number when that response has no Vno field.
						intent.putExtra(AppConstants.vnoLabel, (voucherJson.has(AppConstants.vnoLabel))?voucherJson.getString(AppConstants.vnoLabel):"");
						// Passes all selected accounts, not only the last one uploaded, as a JSON
						// array string.
						intent.putExtra(AppConstants.accountDetails, String.valueOf(new JSONArray(selectedAccounts)));
						intent.putExtra(AppConstants.voucherType, AppConstants.expenseLabel);

						startActivity(intent);
						// finish removes the wizard from the back stack, so the slip takes its
						// place.
						finish();

					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.data_saving_failed), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.data_not_saved), Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
			}

		}
	}



    /**
     * Handles the reply to one account's line from submitExpense.
     */
    private void onSaveResponse(String response) {

        try {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" print_logcat setdata expense_entry response = ").append(response);
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must be present; a missing one throws and lands in the catch below as a
            // failed save.
            String resCode = jsonObject.getString(AppConstants.resCode);
            String errMsg = jsonObject.getString(AppConstants.resMsg);

            if (resCode.equalsIgnoreCase("1")) {

				// The attachment id of this account's line becomes the voucher number. uploadAttachments
				// and ImagesExpenseEntrySync send it as the attachment id part, so the row is kept with it.
				entryDetails.setVoucherNo(jsonObject.getString(AppConstants.attachmentIdKey));
				// The row is stored before its files are uploaded, so it stays in the local
				// database whatever the upload's outcome.
				OfflineEntries.getInstance(ExpenseEntry.this).getSiteDao().insert(entryDetails);
				// One task is started per account, only from here, and only after that account's
				// line was accepted.
				new UploadExpenseTask().execute();

			} else if (resCode.equals("3")) {
                // Session expired: the broadcast reaches this activity's own receiver, which
                // finishes it, and the PIN screen opens; the queue is left as it is.
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(this, EnterCpin.class));

            } else {
                // The entry was refused: Continue may send it again, all its accounts.
                dismissProgressDialog();
                accountsSelected = false;
                pendingEntries.clear();
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            accountsSelected = false;
            pendingEntries.clear();
            Toast.makeText(this, getString(R.string.data_saving_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts entryDetails as one account line. The getters carry other fields than their names say,
     * matching how onUploadResponse filled them: getName holds the account id, getType the amount,
     * getDate the remarks and getRemarks the site id.
     */
    public void submitExpense() {
        String urlEntry;

        urlEntry = serverUrl + "/app/api.php?s=expense_entry";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" print_logcat setdata expense_entry url = ").append(urlEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }


        VolleyStringRequest jsonObjectRequest = new VolleyStringRequest(Request.Method.POST, urlEntry,
                this::onSaveResponse,
                this::onSaveError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.seid, entryDetails.getId());
                params.put(AppConstants.accountId, entryDetails.getName());
                params.put(AppConstants.expenseAmount, entryDetails.getType());
                params.put(AppConstants.remarksLabel, entryDetails.getDate());
                params.put(AppConstants.userId, userId20);
                // Each call also sends the whole selected-account list alongside the single
                // account's fields.
                params.put("expense_array", String.valueOf(selectedAccounts));
                params.put(AppConstants.siteId, entryDetails.getRemarks());
                // Read again when Volley builds the body, so a token stored after onCreate is
                // used.
                token = prefs.getString(AppConstants.token, "");
                params.put(AppConstants.token, token);

                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" print_logcat setdata expense_entry params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return GeneralUtility.sanitizeParams(params);
            }
        };

        jsonObjectRequest.setTag(tag);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);

    }

	public JSONArray file_jsonarray;

	/**
	 * Runs on the task's background thread. It builds a multipart POST for entryDetails' files and
	 * returns the reply text. It returns null when any step throws or no body comes back.
	 */
	public String uploadAttachments() {
		String responseText = null;

		try {
			// getAmount holds the account's file_to_upload value, parsed as a JSON array of file
			// paths; a value that is not such an array throws, and the method returns null.
			file_jsonarray = new JSONArray(entryDetails.getAmount());


			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(serverUrl + "/app/api.php?s=expense_entry");
			MultipartEntity entity = new MultipartEntity();
			// The voucher number set in onSaveResponse is sent as the attachment id, tying these
			// files to the stored line.
			entity.addPart(AppConstants.attachmentIdKey, new StringBody(entryDetails.getVoucherNo()));
			entity.addPart(AppConstants.userId, new StringBody(userId20));
			entity.addPart(AppConstants.token, new StringBody(token));
			entity.addPart(AppConstants.clientId, new StringBody(getLoginClientId()));


			System.out.println("print_logcat setdata MyAsyncTask uploadImages expense_entry url ===== " + serverUrl + "/app/api.php?s=expense_entry");


			try {

				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(" print_logcat MyAsyncTask uploadImages expense_entry addPart AttachmentID = ").append(entryDetails.getVoucherNo());
				stringBuilder.append(" print_logcat MyAsyncTask uploadImages expense_entry addPart user_id = ").append(userId20);
				stringBuilder.append(" print_logcat MyAsyncTask uploadImages expense_entry addPart token = ").append(token);
				stringBuilder.append(" print_logcat MyAsyncTask uploadImages expense_entry addPart ClientId = ").append(getLoginClientId());
				stringBuilder.append(" print_logcat MyAsyncTask uploadImages expense_entry addPart file_jsonarray = ").append(file_jsonarray);

			} catch (Exception e) {
				e.printStackTrace();
			}


			// Missing or empty files are skipped, and each remaining file goes under the same part
			// name. Example: three paths, one of them an empty file, send two file parts; with no
			// files left only the four text parts go.
			for (int i = 0; i < file_jsonarray.length(); i++){

				File file = new File(file_jsonarray.getString(i));

			if (file.exists() && file.length() > 0) {
				entity.addPart(AppConstants.fileToUploadArray, new FileBody(file));

				try {
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(" print_logcat MyAsyncTask uploadImages expense_entry addPart file_to_upload[] = ").append(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
			httpPost.setEntity(entity);

			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();

				if (responseEntity != null) {
					responseText = "" + EntityUtils.toString(responseEntity);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs in finally, after the body has been read into a string or the request has
				// failed.
				httpClient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseText;
	}


	/**
	 * Shared by both Volley requests: closes the dialog, lets Continue send again and drops any
	 * accounts not yet sent, without a message to the user.
	 */
	private void onSaveError(VolleyError volleyError) {
		dismissProgressDialog();
		accountsSelected = false;
		pendingEntries.clear();
	}

	public static void onErrorResponse(VolleyError error)
	{
		System.out.println("00");
	}

	/**
	 * Starts the chain: shows the progress dialog, which stays up until the chain ends or fails,
	 * and posts the header fields. HeadersStringRequest sends them as HTTP headers, not as a form
	 * body.
	 */
	public void saveEntry(String json)
	{
		showProgressDialog("");

		HashMap<String,String> params	= new HashMap<>();
		// The client id set through setClientId goes under siteExpenseName, while the login client
		// id goes under clientIdKey.
		params.put(AppConstants.siteExpenseName, getClientId());
		params.put(AppConstants.clientIdKey, getLoginClientId());
		params.put(AppConstants.siteId, currentSiteId);
		params.put(AppConstants.userId, getUserId());
		params.put(AppConstants.date, transactionDate);
		params.put(AppConstants.token, getLoginToken());

		try
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(" print_logcat uploadImages url = ").append(getBaseUrl()
			).append(
					"/app/api.php?s=expense_entry");
			stringBuilder.append(" print_logcat uploadImages expense_entry params = ").append(params);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=expense_entry",
				this::onUploadResponse,
				this::onSaveError);

		request.setHeaders(params);
		request.setTag(tag);
		MyApplicationClass.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Handles the reply to saveEntry and keeps it in voucherJson for the slip.
	 */
	private void onUploadResponse(String response)
	{

		String resCode;
		String errMsg;

		try {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(" print_logcat uploadImages expense_entry response = ").append(response);
			voucherJson = new JSONObject(response);
			resCode = voucherJson.getString(AppConstants.resCode);
			errMsg = voucherJson.getString(AppConstants.resMsg);
			System.out.println(selectedAccounts);

			switch (resCode) {
				case "1":
					// This seid becomes every account's id, so all lines are sent under the same
					// entry.
					entryId = voucherJson.getString(AppConstants.seid);

					System.out.println("seid ======== " +entryId);


					// One entry per selected account; each account's line is sent with its own bills,
					// the first here and the rest in turn as each upload ends.
					for (int i=0; i < selectedAccounts.size(); i ++){
						JSONObject dataObj =  selectedAccounts.get(i);
						entryDetails = new ExpenseEntryAcountDetails();
						entryDetails.setId(entryId);
						entryDetails.setRemarks(dataObj.getString(AppConstants.siteId));
						entryDetails.setName(dataObj.getString(AppConstants.accountId));
						entryDetails.setType(dataObj.getString(AppConstants.expenseAmount));
						// The account's file paths, as a JSON array string, read back in
						// uploadAttachments.
						entryDetails.setAmount(dataObj.getString("file_to_upload"));
						entryDetails.setDate(dataObj.getString(AppConstants.remarksLabel));

						pendingEntries.add(entryDetails);

					}
						entryDetails = pendingEntries.remove(0);
						submitExpense();

					break;
				case "0":
					// The entry was refused: Continue may send it again.
					dismissProgressDialog();
					accountsSelected = false;
					Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
					break;
				case "3":
					Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
					// As in onSaveResponse, the broadcast finishes this screen through its own
					// receiver, and the PIN screen opens.
					sendBroadcast(new Intent(AppConstants.actionSessionExpired));
					startActivity(new Intent(this, EnterCpin.class));
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			dismissProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Set from the seid in saveEntry's reply and copied into each queued account.
	 */
	public String entryId;


}
