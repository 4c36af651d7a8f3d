/*
 * Loads the survey questions from the server, groups them into ListItemState entries for an
 * expandable list, and submits the answers as JSON. onCreate sends the load request, and its
 * listener fills questionGroups and installs an AnketExpandableAdapter built from this activity.
 * updateSubmitButton sets allAnswered and the submit icon from the current answers, and the action
 * image reads allAnswered to either send the answers or show a warning. A successful submit shows
 * a dialog whose handler logs out, and logout restarts the splash screen in a cleared task.
 */
package com.tt.ohm.anket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.splash.SplashPageActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnketExpandableAdapter;
import unnamed.AlertDialogHelper;
import unnamed.DualTextHolder;
import unnamed.GenericResponse;
import unnamed.JsonParser;
import unnamed.ListItemState;
import unnamed.QuestionItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.SurveyItem;
import unnamed.SurveyListResponse;
import unnamed.WebRequestTask;

public class OHMAnketSorularViewController extends MainActivityUserLogin {

	ExpandableListView questionListView;
	public List<ListItemState> questionGroups = new ArrayList<ListItemState>();
	 String  multipleChoiceType = "COKTAN_SECMELI";
	 boolean allAnswered = false;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anket_page_list_act);
		userId = MobileOhmApplication.getDataCache().getRecordId() + "";
		// questionListView is assigned on the next line, and the response listener later calls
		// setAdapter on it, so the view must be looked up before a response is handled.
		loadQuestions("1");
		questionListView = (ExpandableListView) findViewById(R.id.anketListView);
		
		questionListView.setGroupIndicator(getResources().getDrawable(R.drawable.my_group_statelist));

	}

	ResponseListener loadQuestionsListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			// Only responses containing the text "success" are parsed, and any other response
			// leaves the list empty.
			if (response.contains("success")) {
				JsonParser parser = new JsonParser();
				SurveyListResponse list = parser.fromJson(response,
						SurveyListResponse.class);
                QuestionItem qi;

                
				
				// Each entry is one row from the server. For a multiple-choice question each row
				// is one option, so rows (question 7, item 31) and (question 7, item 32) become
				// one group with index 7 and children 31 and 32.
				for(SurveyItem sp : list.surveyList){	
					 boolean isAlreadyExist = false;
					 ListItemState liState = new ListItemState();
					
					 // Multiple choice entries are grouped under one question by group id
					 if(sp.question.questionType.contains(multipleChoiceType)) {
					     // The search goes through all groups, and a match on questionId appends
					     // this option as a child of that group.
					     for (ListItemState li : questionGroups) {
						 if (li.index == sp.question.questionId) {
							   qi = new QuestionItem();
							   qi.id = sp.itemId;
							   qi.parentId = li.index;
							   qi.soru = sp.questionFlag;							   
							   li.children.add(qi);
							   isAlreadyExist = true;
						   }
					      }
						 // The first option of a question creates its group. selected = true marks
						 // the group as multiple choice, and the submit and count code later
						 // branch on that flag.
						 if(isAlreadyExist == false) {						    	
							   liState.index = sp.question.questionId;
							   liState.selected = true;
							   liState.label = sp.question.questionText;
							   liState.children = new ArrayList<QuestionItem>();						   
							   qi = new QuestionItem();
							   qi.id = sp.itemId;
							   qi.parentId = sp.question.questionId;
							   qi.soru = sp.questionFlag;
							   liState.children.add(qi);
						 }
					}else {	
						liState.index = sp.question.questionId;
						liState.selected = false;
						liState.label = sp.question.questionText;
					}			
					liState.expanded = false;
				    // Options that were appended to an existing group are not added again as
				    // groups.
				    if(isAlreadyExist == false){
						questionGroups.add(liState);
					}
				}
				// questionGroups is set when the field is declared, so this check passes and the
				// adapter is installed even when no entries arrived.
				if(questionGroups!=null){
				AnketExpandableAdapter anketExpandableAdapter = new AnketExpandableAdapter(OHMAnketSorularViewController.this);
				questionListView.setAdapter(anketExpandableAdapter);
				}
				
			} 
		}
	};
	
	public void loadQuestions(String selection) {
		final WebRequestTask webservice = new WebRequestTask(activity,
				loadQuestionsListener);
		webservice.setParams(RequestParams.buildSurveyPrefOParams(
				userId, selection));
		webservice.setPath("/rest/getSurveyQuestionsAndChoices");
		webservice.setShowProgress(true);
		webservice.setCancelable(false);
		webservice.execute(0);
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.akilli_telefon));
		exitButton.setVisibility(View.VISIBLE);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		setBackground(actionImage, activity.getResources().getDrawable(R.drawable.gonder_btn));		
		actionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// allAnswered changes only in updateSubmitButton.
				if(allAnswered == true)
				{
					List<DualTextHolder> answerList = new ArrayList<DualTextHolder>();
					DualTextHolder dualTextState;
					String formattedString = "";
					for (ListItemState li : questionGroups) {
						dualTextState = new DualTextHolder();
						// Multiple-choice groups send the chosen option's id as count, and other
						// groups send weight as scale. Both send the group index as the title.
						if(li.selected == true) {
							for (QuestionItem qi : li.children) {
								// Every child is checked in list order, so if several are checked
								// the id of the last one ends up in count.
								if (qi.checked) li.count = qi.id;
							}
							dualTextState.titleHolder.text = li.index + "";
							dualTextState.subtitleHolder.text = li.count + "";
						}else {
							dualTextState.titleHolder.text = li.index + "";
							// For a non-multiple-choice group the answer value is its weight, and
							// the subtitle is left as it was.
							dualTextState.scale = li.weight;
						}
						answerList.add(dualTextState);
					}
					JsonParser parser = new JsonParser();
					formattedString = parser.toJson(answerList);
					// Strip empty choice objects from the serialized answers
					try{
						formattedString = formattedString.replaceAll(",\"anketSoruSik\":\\{\\}", "");
					}catch(Exception e){
						String s = e.getMessage();
					}
					// The JSON array of answers goes to the server as a single parameter.
					submitAnswers(formattedString);
				}else {
					AlertDialogHelper.show(activity.getResources().getString(R.string.anket_tamamla), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}
			}
		});
	}
	
	/**
	 * A multiple-choice group counts as answered once any child is checked, and the break keeps a
	 * group from counting twice. Any other group counts when it is expanded. With 3 groups and 2
	 * answered, allAnswered is false and the grey icon stays. An empty list gives 0 == 0, which is
	 * true.
	 */
	public void updateSubmitButton(){
		int answered = 0;
		for (ListItemState li : questionGroups) {
			if(li.selected){	
				for(QuestionItem qi : li.children){
					if(qi.checked){
						answered++;
						break;
					}
				}
				}else{	
				if (li.expanded){
					answered++;
				}
				}
		}
		if(questionGroups.size()==answered){
		allAnswered = true;
		setBackground(actionImage, activity.getResources().getDrawable(R.drawable.gonder_btn_turuncu));	
		}else{
		allAnswered = false;
		setBackground(actionImage, activity.getResources().getDrawable(R.drawable.gonder_btn));	
		}
	}
	
	public static int dpToPx(Context context, float dp) {
	    float density = context.getResources().getDisplayMetrics().density;        
	    // Adding 0.5 before the int cast rounds to the nearest pixel, so 3dp at density 1.5 gives
	    // 4.5 + 0.5 = 5.
	    return (int) (dp * density + 0.5f);
	}
	
	public void submitAnswers(String selection) {
		final WebRequestTask webservice = new WebRequestTask(activity,
				submitAnswersListener);
		webservice.setParams(RequestParams.buildSurveyAnswersParams(selection));
		webservice.setPath("/rest/answerSurveyQuestions");
		webservice.setShowProgress(true);
		webservice.setCancelable(false);
		webservice.execute(0);
	}
	ResponseListener submitAnswersListener = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			// An empty response shows no dialog.
			if (!"".equals(response)) {
				JsonParser parser = new JsonParser();
				GenericResponse resp = parser.fromJson(response, GenericResponse.class);
				// On success the dialog is given logoutHandler, so closing it logs out. On failure
				// the server's description is shown with CODE_VALUE_1 and no handler, and the user
				// stays on the list.
				if (resp.success) {
					AlertDialogHelper.show(activity.getResources().getString(R.string.anketzamanayirdiniz), activity,
							AlertDialogHelper.CODE_VALUE_0, logoutHandler);
				} else {
					AlertDialogHelper.show(resp.description, activity,
							AlertDialogHelper.CODE_VALUE_1, (Handler) null);
				}
			}
		}
	};
	/**
	 * Any message delivered to this handler starts logout, whatever its content.
	 */
	Handler logoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			logout();
		}
	};
	
	/**
	 * This sends the logout request with device info, and logoutListener restarts the splash
	 * screen when it responds.
	 */
	public void logout() {
		final WebRequestTask request = new WebRequestTask(activity,
				logoutListener);
		request.setParams(RequestParams.buildDeviceInfoParams());
		request.setPath("/logout.jsp");
		request.setShowProgress(true);
		request.setCancelable(false);
		request.execute(0);
	}

	ResponseListener logoutListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			Intent nextPage = new Intent(OHMAnketSorularViewController.this, SplashPageActivity.class);
			// Clearing the task removes the survey activities, so Back cannot return to them after
			// logout.
			nextPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(nextPage);
			overridePendingTransition(0, 0);
			finish();
		}
	};

}
