/*
 * Deals a board: picks 10 distinct picture indices from 0 to 39, adds each twice, moves the 20
 * entries to cardOnTable in random order, then shuffles further. get maps a button index to its
 * picture.
 */
package young.game.samepic;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class Question {

	ArrayList<Integer> allCards = new ArrayList<Integer>();
	ArrayList<Integer> selectedCards = new ArrayList<Integer>();

	ArrayList<Integer> cardBeforeTable = new ArrayList<Integer>();
	ArrayList<Integer> cardOnTable = new ArrayList<Integer>();

	int[] selectedPic;
	Random rand;

	Question() {

		for (int i = 0; i < Constant.numOfCard; i++)
			allCards.add(i);

		rand = new Random();
		// 40/4 = 10 pairs make 20 entries, one per button.
		for (int i = 0; i < Constant.numOfCard / 4; i++) {
			int index = rand.nextInt(allCards.size());
			int cardNumber = allCards.get(index);
			
			allCards.remove(index);
			
			cardBeforeTable.add(cardNumber);
			cardBeforeTable.add(cardNumber);
		}// for
		
		for (int i = 0; i < Constant.numOfCard / 2; i++) {
			int j = rand.nextInt(cardBeforeTable.size());

			cardOnTable.add(cardBeforeTable.get(j));
			cardBeforeTable.remove(j);
		}// for

		suffle();
		
		Log.e("cards", "done");
	}// constructor

	void suffle() {
		// 40/4*3 = 30 moves; nextInt(20) stays in range because the list keeps 20 entries.
		for (int i = 0; i < Constant.numOfCard / 4 * 3; i++) {
			int index = rand.nextInt(Constant.numOfCard/2);
			Integer i2 = cardOnTable.get(index);
			
			cardOnTable.remove(index);
			cardOnTable.add(i2);
		}//
	}
	
	int get(int index) {
		return cardOnTable.get(index);
	}
}
