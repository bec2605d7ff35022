package unnamed;

import com.playw.differences.Game;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends GameScreen {
	private Vector labels;
	private Vector upperLabels;
	private KeyInput input;
	private int selected;
	private Game game;
	private int soundLabelIndex;
	private int menuKind;
	private int barY;
	private int barX;
	public boolean showTitle;
	private boolean active;
	private boolean running;
	public BitmapFont itemFont;
	public BitmapFont cursorFont;
	public BitmapFont titleFont;

	public MainMenu(Game game) {
		super();
		this.game = game;
		initState();
		initFonts();
	}

	private void initState() {
		this.active = false;
		this.running = false;
		this.showTitle = false;
		this.barX = 0;
		this.barY = 0;
		this.selected = 0;
		this.labels = new Vector();
		this.upperLabels = new Vector();

		this.input = new KeyInput(KeyInput.DEFAULT_MODE);
	}

	private void initFonts() {
		cursorFont = game.menuFont;

		itemFont = cursorFont;
		titleFont = cursorFont;
	}

	/**
	 * Инициализирует главное меню
	 */
	public final void showMain() {
		this.menuKind = 0;

		barY = 50;
		barX = 50;

		addItem("Play");
		addItem("Instructions");
		addItem("Options");
		addItem("Exit");

		layoutCursor();
		active = true;
	}

	/**
	 * Инициализирует меню счетов и рекордов
	 */
	public final void showScores() {
		this.menuKind = 1;

		barY = 50;
		barX = 50;

		addItem("Scores");
		addItem("Records");
		updateSoundLabel();
		addItem("Back");

		layoutCursor();
		active = true;
	}

	/**
	 * Добавляет пункт включения/выключения звука
	 */
	public final void updateSoundLabel() {
		String label = null;
		String upperLabel = null;

		if (game.soundPlayer.enabled) {
			label = "Sound On";
			upperLabel = "Sound On".toUpperCase();
		} else {
			label = "Sound Off";
			upperLabel = "Sound Off".toUpperCase();
		}

		soundLabelIndex = addItem(label, upperLabel);
	}

	/**
	 * Переключает звуки
	 */
	public final void toggleSound() {
		String label = null;
		String upperLabel = null;

		game.soundPlayer.toggleEnabled();

		if (game.soundPlayer.enabled) {
			label = "Sound On";
			upperLabel = "Sound On".toUpperCase();
		} else {
			label = "Sound Off";
			upperLabel = "Sound Off".toUpperCase();
		}

		labels.setElementAt(label, soundLabelIndex);
		upperLabels.setElementAt(upperLabel, soundLabelIndex);
	}

	/**
	 * Инициализирует меню паузы
	 */
	public final void showPause() {
		this.menuKind = 2;

		barY = 50;
		barX = 50;

		addItem("Continue");
		addItem("Instructions");
		updateSoundLabel();
		addItem("Exit");

		layoutCursor();
		active = true;
	}

	/**
	 * Добавляет пункт меню
	 * 
	 * @param label надпись
	 * @return id пункта
	 */
	public final int addItem(String label) {
		return addItem(label, label);
	}

	public final int addItem(String label, String upperLabel) {
		labels.addElement(label);
		upperLabels.addElement(upperLabel);

		return labels.size() - 1;
	}

	/**
	 * Отрисовка меню
	 * 
	 * @param g
	 *            графика
	 */
	public final void paint(Graphics g) {
		if (!active) {
			return;
		}

		int id = 0;
		int y = barY;

		GameScreen.resetClip(g);
		game.paintBackground(g);

		if (showTitle) {
			titleFont.draw("The 6 Differences", g, 21, 6);
			this.itemFont.draw("The 6 Differences", g, 20, 5);
		}

		Enumeration items = labels.elements();
		Enumeration upperItems = upperLabels.elements();
		String label = null;
		String upperLabel = null;
		int color = 0;
		while (items.hasMoreElements()) {
			label = (String) items.nextElement();
			upperLabel = (String) upperItems.nextElement();
			color = 0xFF999999;

			g.setColor(0xffffffff);
			g.fillRect(barX - 25, y + 2, 16, 16);
			g.setColor(0xFF000000);
			g.drawRect(barX - 25, y + 2, 16, 16);

			BitmapFont font = cursorFont;
			if (id == selected) {
				font = this.itemFont;

				label = upperLabel;
				color = 0xFFFBF901;

				game.menuSelectionSprite.drawAtTime(g,
						System.currentTimeMillis());
				GameScreen.resetClip(g);

				game.penSprite.drawAtTime(g, System.currentTimeMillis());
				GameScreen.resetClip(g);

			}
			titleFont.color = color;
			titleFont.drawAligned(label, g, barX + 1, y + 1,
					Settings.baseSize, 0);
			font.drawAligned(label, g, barX, y,
					Settings.baseSize, 0);
			y += 22;
			id++;
		}
	}

	private void layoutCursor() {
		game.penSprite.originX = barX - 51;
		game.menuSelectionSprite.originX = barX - 24;
		updateCursorPosition();
	}

	private void updateCursorPosition() {
		long curtime = System.currentTimeMillis();
		game.penSprite.startTime = curtime;
		game.penSprite.originY = barY - 34 + selected * 22;
		game.menuSelectionSprite.startTime = curtime;
		game.menuSelectionSprite.originY = barY + 3 + selected * 22;
	}

	/**
	 * Обрабатывает нажатие клавиш
	 * 
	 * @param keyCode
	 *            код клавиши
	 */
	public final void keyPressed(int keyCode) {

		input.feed(keyCode);
		char cKey = input.nextKey();

		switch (cKey) {
		case '\0':
		case '\u0002':
			game.soundPlayer.play(game.selectSound);

			activate(selected);
			break;
		case '\u0003':
		case '\u0005':
			game.soundPlayer.play(game.upSound);

			selected--;

			if (selected < 0) {
				selected = labels.size() - 1;
			}

			updateCursorPosition();
			break;
		case '\u0004':
		case '\u0006':
			game.soundPlayer.play(game.downSound);

			selected++;

			if (selected >= labels.size()) {
				selected = 0;
			}

			updateCursorPosition();
			break;
		}

		input.clear();
		requestRepaint();
	}

	/**
	 * Активация пункта меню
	 * 
	 * @param id
	 *            пункт меню
	 */
	public final void activate(int id) {
		switch (menuKind) {
		case 0:
			activateMain(id);
			return;
		case 1:
			activateScores(id);
			return;
		case 2:
			activatePause(id);
			return;
		}
	}

	/**
	 * Активация пунктов меню счетов и рекордов
	 * 
	 * @param id
	 *            пункт меню
	 */
	public final void activateScores(int id) {
		switch (id) {
		case 0:
			setNextScreen(8);
			return;
		case 1:
			setNextScreen(4);
			return;
		case 2:
			toggleSound();
			return;
		case 3:
			setNextScreen(1);
			return;
		}
	}

	/**
	 * Активация пунктов главного меню
	 * 
	 * @param id
	 *            пункт меню
	 */
	public final void activateMain(int id) {
		switch (id) {
		case 0:
			setNextScreen(5);
			return;
		case 1:
			setNextScreen(9);
			return;
		case 2:
			setNextScreen(3);
			return;
		case 3:
			setNextScreen(15);
			return;
		}
	}

	/**
	 * Активация пункта меню касанием
	 * 
	 * @param x
	 *            позиция X
	 * @param y
	 *            позиция Y
	 */
	public final void pointerPressed(int x, int y) {
		int id = hitTest(x, y);

		switch (menuKind) {
		case 0:
			activateMain(id);
			return;
		case 1:
			activateScores(id);
			return;
		case 2:
			activatePause(id);
			return;
		}
	}

	private int hitTest(int x, int y) {
		if (50 <= x && x <= 150) {
			if (50 <= y && y <= 64) {
				return 0;
			}
			if (72 <= y && y <= 86) {
				return 1;
			}
			if (94 <= y && y <= 108) {
				return 2;
			}
			if (116 <= y && y <= 130) {
				return 3;
			}
		}
		return -1;
	}

	/**
	 * Активация пунктов меню паузы
	 * 
	 * @param id
	 *            пункт меню
	 */
	private void activatePause(int id) {
		switch (id) {
		case 0:
			setNextScreen(6);
			return;
		case 1:
			setNextScreen(10);
			return;
		case 2:
			toggleSound();
			return;
		case 3:
			setNextScreen(1);
			return;
		}
	}

	/**
	 * Установка следующего экрана
	 * 
	 * @param scr_id
	 *            идентификатор экрана
	 */
	private void setNextScreen(int scr_id) {
		repaintEnabled = false;
		game.state = scr_id;
		running = false;
	}

	/**
	 * Обработчик меню
	 */
	public final void runLoop() {
		running = true;

		while (running) {
			requestRepaint();
			GameScreen.manager.serviceRepaints();
			try {
				Thread.sleep(25);
			} catch (InterruptedException ex) {
			}
		}
	}
}
