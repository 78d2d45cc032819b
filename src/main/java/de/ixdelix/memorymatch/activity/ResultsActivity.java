/*
 * Shows a table with one row per difficulty level, holding the stored best move count and rating
 * read through ResultDataSource. A level with no result yet shows a dash in both columns.
 */
package de.ixdelix.memorymatch.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.Result;
import de.ixdelix.memorymatch.model.ResultDataSource;

import java.util.ArrayList;

public class ResultsActivity extends BaseActivity {
	
	public ResultDataSource resultDataSource;
	/**
	 * Rows are built for levels 1 through this value, which matches the four levels PlayActivity
	 * assigns.
	 */
	public static int numberLevels = 4;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the inflated layout uses the stored language.
		setLanguageFromDB();
		setContentView(R.layout.results_activity);
		
		// Loaded from the app's assets folder; only the heading gets this typeface.
		Typeface comicReleif = Typeface.createFromAsset(getAssets(),
				"ComicRelief.ttf");
		TextView showResultsText = (TextView) findViewById(R.id.show_results);
		showResultsText.setTypeface(comicReleif, Typeface.BOLD);
		
		resultDataSource = new ResultDataSource(getApplicationContext());
		
		TableLayout table = (TableLayout)findViewById(R.id.tableSample);
		
		// one row per level
		for(int i = 1; i <= numberLevels; i++) {
			
			// Inflated without a parent; addView attaches the row to the table further down.
			TableRow row = (TableRow)LayoutInflater.from(this).inflate(R.layout.table_row, null);
			TextView text1 = (TextView) row.findViewById( R.id.textItem1);
			 
			 String level = "" + i;
			 
			 ArrayList<Result> results = resultDataSource
						.getResultForLevel(i);
			 
			 String moves = "";
			 String resultName = "";
		 
			if (results.size() == 0) {
				moves = "-";
				resultName = "-";
			} else {
				// Only the first result for the level is shown, the same entry PlayActivity
				// compares against.
				Result r = results.get(0);
				int resultMoves = r.getMoves();
				
				
				moves = resultMoves + "";
				resultName = r.getResult();
				
			}
			 
			 
			 text1.setText(level); 
		     TextView text2 = (TextView) row.findViewById( R.id.textItem2);
		     text2.setText(moves);
		     TextView text3 = (TextView) row.findViewById( R.id.textItem3);  
		     text3.setText(resultName);
		     
		     table.addView(row);
		}
		
		table.requestLayout();
		
	}

}
