/*
 * Builds the settings screen as an expandable list with three groups: choosing a language,
 * deleting all results, and contact text with a rating link. On create, the stored "language"
 * setting picks which of eight language rows gets the check icon; the device locale is used when
 * nothing is stored. The group titles and the group-to-children map are built after that, in that
 * order, because initChildrenMap reads both settingsTitles and languageModelsList. Tapping a
 * language row stores its code, renames the stored results for the new language, sets a flag and
 * restarts the screen. Tapping the delete group asks for confirmation before wiping all results.
 */
package de.ixdelix.memorymatch.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.BaseDataSource;
import de.ixdelix.memorymatch.model.LanguageModel;
import de.ixdelix.memorymatch.model.Result;
import de.ixdelix.memorymatch.model.ResultDataSource;
import de.ixdelix.memorymatch.model.SettingsDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsActivity extends BaseActivity {

	/**
	 * Display name of the language row last tapped, such as "Deutsch"; it is the input to the
	 * switch that picks language_code.
	 */
	private String 							language;
	/**
	 * Two-letter code derived from language and saved under the "language" setting key.
	 */
	private String 							language_code;
	/**
	 * The eight language rows shown under group 0; the row carrying icon7 is the one shown as
	 * selected.
	 */
	private List<LanguageModel> 			languageModelsList;
	/**
	 * Child rows of the contact group; index 1 is the rating row that the child click handler
	 * matches as group 2, child 1.
	 */
	private List<LanguageModel> 			contactUsText;
	
	/**
	 * Keyed by group title; the delete group gets no entry, so it shows no children and only
	 * reacts to group clicks.
	 */
	private Map<String,List<LanguageModel>> childrenMap;
	
	private ExpandableListView listView;
	private SettingsDataSource settingDataSource; 
	/**
	 * The position of each title here is the group position the click listeners test: 0 is
	 * language, 1 is delete, 2 is contact.
	 */
	private List<String> settingsTitles;
	
	/**
	 * The add order must stay in step with the groupPosition checks in setListViewLanguages, or
	 * taps would trigger the wrong action.
	 */
	public void initSettingsList() {
		settingsTitles = new ArrayList<>();
		settingsTitles.add(getString(R.string.select_language));
		settingsTitles.add(getString(R.string.delete_all_results));
		settingsTitles.add(getString(R.string.contact_us));

	}
	
	
	/**
	 * Must run after initSettingsList, which fills the titles read here by index. It must also run
	 * after initArray, or the language group would map to a null list.
	 */
	public void initChildrenMap(){
		childrenMap = new HashMap<>();
		// initialize contactUsText!
		contactUsText = new ArrayList<>();

		contactUsText.add(new LanguageModel("If you have any problems, please feel free to send us an email at support@contact.example. If you like this app, a 5-star rating will be appreciated:)"));
		// Second child of the contact group; tapping it opens the store page.
		contactUsText.add(new LanguageModel(getString(R.string.rate_us)));

		childrenMap.put(settingsTitles.get(0), languageModelsList);
		childrenMap.put(settingsTitles.get(2), contactUsText);		

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stored language is applied before the layout is inflated and before
		// setListViewLanguages reads group titles with getString.
		setLanguageFromDB();
		setContentView(R.layout.settings_activity);

		TextView settingsTitle = (TextView) findViewById(R.id.settings_title);
		Typeface typeface = Typeface.createFromAsset(getAssets(),"ComicRelief.ttf");
		settingsTitle.setTypeface(typeface, Typeface.BOLD);
		
		listView = (ExpandableListView) findViewById(R.id.lang_sc);

		setListViewLanguages();

	}


	/**
	 * Reads the saved language, builds the rows, titles and map, and attaches the adapter and the
	 * group and child click listeners.
	 */
	private void setListViewLanguages() {


		settingDataSource = new SettingsDataSource(this);
		String languageValueDB = settingDataSource.getSetting("language");
		// No stored setting falls back to the device locale. For example, a German device with
		// nothing saved gives "de", so the Deutsch row is checked.
		if(languageValueDB == null){
			languageValueDB = getResources().getConfiguration().locale.getLanguage();

		}
		 
		// This order is required, because initChildrenMap depends on the lists built by the two
		// calls before it.
		initArray(languageValueDB);
		initSettingsList();
		initChildrenMap();

		final ExpandableListAdapter adapter = new ExpandableListAdapter(this, settingsTitles, languageModelsList,
				contactUsText, childrenMap);

		listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);


		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Group 1 has no children, so a tap there only opens the delete dialog. Returning
				// false lets the list handle expand and collapse as usual.
				if(groupPosition == 1){
					SettingsActivity.this.showDialogBox();
				}

				return false;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			// Index of the row this listener last checked. -1 means no tap yet, so nothing is
			// unchecked on the first tap.
			int previousPosition = -1;

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// The rating row first tries a market: URI. If no app handles it,
				// ActivityNotFoundException is caught and the web address of the same package page
				// is opened instead.
				if(groupPosition == 2 && childPosition == 1){
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// NO_HISTORY keeps the store activity out of the back stack. NEW_DOCUMENT and
					// MULTIPLE_TASK open it in a separate task from this app.
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | 
							Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName())));
					}
				}
				
				
				if(groupPosition == 0){
					// Clears the check icon from the earlier pick, so at most one row tapped here
					// shows icon7.
					if(previousPosition != -1){
						languageModelsList.get(previousPosition).setIcon(0);
						adapter.notifyDataSetChanged();
					}

					language = languageModelsList.get(childPosition).getLanguage();
					languageModelsList.get(childPosition).setIcon(R.drawable.icon7);
					adapter.notifyDataSetChanged();

					previousPosition = childPosition;
					Toast.makeText(SettingsActivity.this, "Language selected: "
							+ language, Toast.LENGTH_SHORT).show();

					// Maps the tapped display name to a code; any name not listed falls back to
					// "en". For example, tapping "Français" gives "fr".
					switch (language) {
					case "English":
						language_code = "en";
						break;
					case "Deutsch":
						language_code = "de";
						break;
					case "Русский":
						language_code = "ru";
						break;
					case "日本語":
						language_code = "ja";
						break;
					case "한국어":
						language_code = "ko";
						break;
					case "Français":
						language_code = "fr";
						break;
					case "Español":
						language_code = "es";
						break;
					case "Português":
						language_code = "pt";
						break;
					default:
						language_code = "en";
						break;
					}

					setLanguage(language_code);
					// Saving under "language" lets setListViewLanguages and the language setup in
					// other screens pick the choice up again after the restart.
					settingDataSource.createSetting("language",	language_code);
					// StartActivity.onResume reads this flag to restart itself once, then clears
					// it.
					lang_changed = true;
					System.out.println("ttt LANG CHANGED - RESTART " + language_code);

					// Runs after setLanguage, so the result names it computes use whatever
					// language that call applied.
					changeResultNamesInDB();
					
					restartActivity(); 
					
					// After every click expand the clicked group again
					listView.expandGroup(groupPosition);

				}
				// Returning false leaves the default child click handling in place.
				return false;
			}
		});

		
	}
	
	/**
	 * For each level from 1 to ResultsActivity.numberLevels, takes the first stored result, if
	 * there is one, and rebuilds its name from its moves and level with
	 * PlayActivity.getResultName. It then writes the name back through createResultOnLevel. Levels
	 * with an empty result list are skipped.
	 */
	private void changeResultNamesInDB() {
		ResultDataSource resultDataSource = new ResultDataSource(this);

		for(int i=1; i<=ResultsActivity.numberLevels; i++){
			ArrayList<Result> results = resultDataSource.getResultForLevel(i);
			
			if(results.size() != 0){
				Result result = results.get(0);
				String newResultName = PlayActivity.getResultName(result.getMoves(), result.getLevel(), this);
				resultDataSource.createResultOnLevel(result.getLevel(), result.getMoves(), newResultName);	
			}	
		}
	}

	/**
	 * Builds the eight rows in a fixed order, from English to Português. The row matching the
	 * given code gets icon7 and the others get the placeholder. Any other code, such as "it",
	 * checks English. Must run before initChildrenMap and before the adapter is created.
	 */
	public void initArray(String choosenLanguageCode){

		languageModelsList = new ArrayList<>();
		
		if(choosenLanguageCode.equals("de")){
			System.out.println("ttt init array DE ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		} else if(choosenLanguageCode.equals("ru")){

			System.out.println("ttt init array RU ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		} else if(choosenLanguageCode.equals("ja")){

			System.out.println("ttt init array RU ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		} else if(choosenLanguageCode.equals("ko")){

			System.out.println("ttt init array RU ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		} else if(choosenLanguageCode.equals("fr")){

			System.out.println("ttt init array RU ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		} else if(choosenLanguageCode.equals("es")){

			System.out.println("ttt init array RU ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		} else if(choosenLanguageCode.equals("pt")){

			System.out.println("ttt init array RU ");
			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon7, "Português"));

		} else {

			System.out.println("ttt init array DEFAULT(EN) ");
			languageModelsList.add(new LanguageModel(R.drawable.icon7, "English"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Deutsch"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Русский"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "日本語"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "한국어"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Français"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Español"));

			languageModelsList.add(new LanguageModel(R.drawable.icon_placeholder, "Português"));

		}


	}

	/**
	 * Called from the group 1 click. Confirming removes every stored result through BaseDataSource
	 * and shows a toast; the negative button does nothing, so all data stays as it was.
	 */
	protected void showDialogBox() {
		createYesNoDialog(this, getString(R.string.delete_all_results_title), getString(R.string.delete_all_results_msg), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BaseDataSource dataSource = new BaseDataSource(SettingsActivity.this);	
				dataSource.deleteAllResults();
				Toast.makeText(SettingsActivity.this, R.string.delete_all_results_success, Toast.LENGTH_SHORT).show();

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

	}
}
