package unnamed;

import com.playw.differences.Game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Display the high score table and let the player enter a name for a new score.
 */
public final class HighScoreScreen extends GameScreen {

	private ScoreTable scores;
	
	private Score entry;
	private int entryIndex;

	private int scrollOffset = 0;
	private boolean editing;
	
	private String nameText;
	
	/**
	 * Set up a <code>HighScoreScreen</code> for the specified table, highlighting 
	 * the given score.
	 * @param game <code>Game</code>
	 * @param scores <code>ScoreTable</code>
	 * @param entry <code>Score</code>
	 */
	public HighScoreScreen(Game game, ScoreTable scores, Score entry) {
		this.game = game;
		this.scores = scores;
		this.entry = entry;

		nameFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xff669999);
		labelFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xff669999);
		headerFont = this.game.menuFont;
		
		keys = new KeyInput(KeyInput.DEFAULT_MODE);
		
		refresh();
	}
	
	public KeyInput keys;
	
	public BitmapFont labelFont;
	public BitmapFont nameFont;
	public BitmapFont headerFont;

	private Game game;
	
	/**
	 * Update the screen's settings based on the set of <code>Score</code>s.
	 */
	public final void refresh() {
		if (entry != null) {
			// Editing starts only if the new score actually made it into the table.
			editing = scores.qualifies(entry);
		}
		if (editing) {
			entryIndex = this.scores.findPosition(entry);
			// Puts the new entry about five rows down in the seven visible rows; the bounds below
			// clamp it, counting one extra row for the entry itself.
			scrollOffset = (entryIndex - 4);
			if (scrollOffset > scores.getCount() + 1 - 7) {
				scrollOffset = scores.getCount() + 1 - 7;
			}
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
			nameText = "";
		}
	}
	private void drawButtons(Graphics g) {
		BitmapFont menuFont = this.game.menuFont;
		g.drawImage(this.game.backgroundImage.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		menuFont.draw("Delete", g, 2, Layout.bottomY-1);
		menuFont.draw("Delete", g, 1, Layout.bottomY);

		menuFont.draw("Accept", g, 112, Layout.bottomY-1);
		menuFont.draw("Accept", g, 111, Layout.bottomY);
	}
	public final void paint(Graphics g) {
		if (!editing) {
			game.paintBackground(g);
		}
		else{
			drawButtons(g);
		}
		if(headerFont != null) {
			String header = "Points Name";
			if(editing){
				header = "Write your name";
			}
			headerFont.drawText(header, g, 5, 16, 160, 2);
		}
		int numScores = this.scores.getCount();
		if (editing) {
			numScores++;
		}

		// At most seven rows fit on screen.
		int count = 7 <= numScores ? 7 : numScores;
		int entryNumber = scrollOffset;

		int y = 51;

		for (int i = 0, j = scrollOffset; i < count; ++i, ++j, y += 18) {
			labelFont.draw((j + 1) + ".", g, 5, y);
			// The entry being edited takes this row, so the table index is advanced only in the
			// else branch, keeping later rows aligned.
			if (editing && j == entryIndex) {
				labelFont.drawAligned(entry.getPointsText(), g, 41-1, y, 40, 3);
				this.nameFont.draw(nameText, g, 100, y);
				// Box width is based on the name's width plus 5; at 100 with an empty name the box
				// is 5 wide.
				final int playerNameEndX = 75 + this.nameFont.getWidth(nameText);
				g.setColor(0xffffaa);
				g.drawRect(98, y-2, playerNameEndX-75+5, 18);
			} 
			else 
			{
				final Score score = this.scores.getRecord(entryNumber++);
				labelFont.drawAligned(score.getPointsText(), g, 41, y+1, 40, 3);
				this.nameFont.draw(score.getName(), g, 100, y);
			}
		}
	}

	/**
	 * Leave the high score screen when the screen size changes.
	 * @param w int
	 * @param h int
	 */
	public final void onSizeChanged(final int w, final int h) {
	    goBack();		
	}

	/**
	 * Edit the player's name while a new score is being entered; otherwise
	 * leave the screen or scroll the table.
	 * @param key int
	 */
	public final void keyPressed(final int key) {
		keys.feed(key);
		if(editing){
			final char keyCode = keys.lastKey();
			// Codes up to 6 are control keys, the rest edit the name
			if(keyCode <= 6){
				keys.clear();
				switch(keyCode){
				case 0:
					if (nameText.length() > 0) {
						nameText = nameText.substring(0, nameText.length() - 1);
					}
					break;
				case 1:
				case 2:
					entry.name = nameText;
					scores.insertRecord(entry);
					// insertRecord has put the entry in rank order; saving keeps the table in the
					// record store.
					scores.saveRecords();
					editing = false;
					goBack();
					break;
				}
			}
			else{
				// The name is limited to 8 characters.
				nameText = keys.editText(nameText, 8);	
			}
		}
		else{	
			while(keys.hasKey()){
				switch (keys.nextKey()) {
				case 0:
				case 1:
				case 2:
					goBack();
					break;
				case 3:
				case 5:
					--scrollOffset;
					break;
	
				case 4:
				case 6:
					++scrollOffset;
					break;
				}
			}
			// Clamp after scrolling: with 10 scores the offset stays within 0 to 3; with fewer
			// than 7 it is forced to 0.
			if (scrollOffset > scores.getCount() - 7) {
				scrollOffset = scores.getCount() - 7;
			}
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
		}
		requestRepaint();
	}

	public void goBack() {
		game.setState(1);
	}
}
