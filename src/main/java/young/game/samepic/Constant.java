/*
 * Sets card counts: 40 pictures, 20 buttons, 10 drawn pairs.
 */
package young.game.samepic;

public class Constant {
	public static final int numOfCard = 40;
}
