package unnamed;

import com.playw.differences.Game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Экран прокручиваемых текстов (титры, инструкции).
 */
public final class ScrollPanel extends GameScreen {

    private Game game;
    private KeyInput input = new KeyInput(KeyInput.DEFAULT_MODE);
    private boolean firstDraw = true;
    private boolean running = true;
    private boolean rolling = false;
    private boolean autoScroll = false;

    private int step = -6;
    private int sleepMs = 30;

    private int maxScrollY = -1;

    private BitmapFont textFnt;
    private BitmapFont textFnt2;
    private int alignment;
    private int alignment2;
    private int imgLeft = 29;
    private int startY = 50;

    private int scrollY;
    private int first = 0;
    private int last = 0; 

    private String[] strings;

    private int[] stringsType; 

    private int[] stringsSpace;
    private int[] stringsY; 

    private Sprite[] stringsImg; 

    public ScrollPanel(Game game, boolean autoScroll) {
        this.game = game;

        this.rolling = autoScroll;
        this.autoScroll = autoScroll;
        
        this.textFnt = null;
        this.textFnt2 = null;

        if (autoScroll) {
            sleepMs = 30;
            step = -1;
        }
    }

    public final void onShow() {

        textFnt = new BitmapFont(Font.getFont(Font.FACE_SYSTEM,
        		Font.STYLE_BOLD, Font.SIZE_SMALL),
                0xFF669999);
        textFnt2 = game.menuFont;

        alignment = 2;
        alignment2 = 2;

        this.textFnt.setBounds(2, 15, 172, 170);
        this.textFnt2.setBounds(2, 15, 172, 170);

        int[] mode = { 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 2, 1, 0 };
        int[] padding = { 0, 5, 5, 5, 0, 5, 0, 5, 0, 5, 0, 60, 0, 3, 0 };

        game.soundPlayer.play(game.clickSound, true, false);

        this.strings = GameTexts.credits;

        this.stringsType = mode;
        this.stringsSpace = padding;

        calcStringsY();
        loadImages();
    }

    /**
     * Загружает второй лейаут (правила)
     */
    public final void loadSecondLayout() {

        textFnt = new BitmapFont(Font.getFont(Font.FACE_SYSTEM,
        		Font.STYLE_BOLD, Font.SIZE_SMALL),
                0xFF669999);
        textFnt2 = game.menuFont;

        textFnt.setBounds(2, 15, 172, 170);
        textFnt2.setBounds(2, 15, 172, 170);

        alignment = 2;
        alignment2 = 2;
        imgLeft = 4;
        startY = 19;
        
        int[] mode = { 0, 1, 1, 1, 1, 0};
        int[] padding = { 0, 10, 10, 0, 10, 10 };

        this.strings = GameTexts.instructions;

        this.stringsType = mode;
        this.stringsSpace = padding;

        calcStringsY();
        loadImages();
    }

    /**
     * Создает пустой кэш изображений элементов
     */
    private void loadImages() {
        stringsImg = new Sprite[strings.length];

        for (int i = 0; i < stringsImg.length; i++) {
            stringsImg[i] = null;
        }
    }

    /**
     * Сбрасывает вертикальные позиции элементов. Известна только позиция
     * первого, остальные вычисляются при отрисовке.
     */
    private void calcStringsY() {
        stringsY = new int[strings.length];
        stringsY[0] = startY;
        for (int i = 1; i < strings.length; i++) {
            stringsY[i] = -1;
        }
    }

    /**
     * Отрисовывает текстовый элемент
     * 
     * @param g
     *            графика
     * @param id
     *            номер элемента
     * @param y
     *            позиция Y
     * @param dry
     *            режим, в котором картинка не отрисовывается, а только
     *            высчитывается ее высота
     * 
     * @return нижняя позиция Y отрисованного элемента
     */
    private int drawString(Graphics g, int id, int y, boolean dry) {

        // текст шрифтом меню
        if (stringsType[id] == 0) {

            return textFnt2.drawText(strings[id], g, 4, y, 168,
                    alignment);
        }
        // текст системным шрифтом
        else if (stringsType[id] == 1) {

            return textFnt.drawText(strings[id], g, 4, y, 168,
                    alignment2);
        }
        // картинка
        else if (stringsType[id] == 2) {

            // загружаем изображение, если оно отсутствует
            if (stringsImg[id] == null) {
                stringsImg[id] = ResourceLoader.getInstance().loadSprite(strings[id]);
            }

            if (!dry) {
                g.drawImage(stringsImg[id].image, imgLeft, y, 0);
            }

            return y + stringsImg[id].getHeight();
        }

        return -1;
    }

    public final void paint(Graphics g) {

        if (firstDraw) {
        	GameScreen.resetClip(g);
            textFnt2.reset();
            game.paintBackground(g);
            firstDraw = false;
        }

        g.setColor(0xFFFFFFFF);
        g.fillRect(0, 12, Config.width, 177);

        textFnt.color = 0xFF669999;
        g.setClip(2, 15, 172, 170);
        this.textFnt.setBounds(2, 15, 172, 170);
        this.textFnt2.setBounds(2, 15, 172, 170);
        for (int i = 0; i < stringsY.length; i++) {
            if (getStringY(g, i) + scrollY > 15) {
                first = i - 1;
                if (i == 0) {
                    first = 0;
                }
                break;
            }
        }

        for (int i = first; i < stringsSpace.length; i++) {
            int bottomY = -1;

            if ((bottomY = getStringY(g, i) + scrollY) >= 185) {
                break;
            }

            bottomY = drawString(g, i, bottomY, false);

            if (i < stringsSpace.length - 2 && stringsY[i + 1] == -1) {
                stringsY[i + 1] = bottomY + (stringsSpace[i + 1] - scrollY);
            }
            last = i;
        }

    }

    private int getStringY(Graphics g, int i) {
        if (stringsY[i] == -1) {
            stringsY[i] = drawString(g, i - 1, getStringY(g, i - 1), true)
                    + stringsSpace[i];
        }

        return stringsY[i];
    }

    /**
     * Вычисляет и сохраняет суммарную высоту текста. Выполняется
     * единожды при первом достижении конца текста
     */
    private void calcMaxScrollY() {
        int lastId = stringsY.length - 1;
        maxScrollY = drawString(null, lastId, stringsY[lastId], true) + 10;
    }

    public final void keyPressed(int key) {
        input.feed(key);
        char keyCode = input.nextKey();
        input.clear();
        if (!autoScroll) {
            switch (keyCode) {
            case '\u0005':
                scrollY += 10;
                if (isPastStart()) {
                    scrollY = 0;
                }
                requestRepaint();
                break;
            case '\u0006':
                scrollY -= 10;
                if (isAtEnd()) {
                    scrollY = 185 - maxScrollY;
                }
                requestRepaint();
                break;
            }
        }

        if (keyCode == '\u0002' || keyCode == '\0') {
            stopScrolling();
        }
    }

    public final void pointerPressed(int x, int y) {
        stopScrolling();
    }

    /**
     * Проверяет, ушла ли прокрутка за начало текста
     * 
     * @return true, если ушла
     */
    private boolean isPastStart() {
        if (scrollY > 0) {
            return true;
        }

        return false;
    }

    /**
     * Проверяет, достигнут ли конец текста. При необходимости вычисляет
     * суммарную высоту текста
     * 
     * @return true, если конец достигнут
     */
    private boolean isAtEnd() {
        if (last < stringsY.length - 1) {
            return false;
        }

        if (maxScrollY == -1) {
            calcMaxScrollY();
        }

        if (maxScrollY + scrollY <= 185) {
            return true;
        }

        return false;
    }

    public final void keyRepeated(int key) {
        if (autoScroll || rolling) {
            return;
        }

        input.feed(key);
        char keyCode = input.nextKey();
        switch (keyCode) {
        case '\u0005':
            step = 6;
            break;
        case '\u0006':
            step = -6;
            break;
        }

        rolling = true;
        game.notifyWake();
    }

    public final void keyReleased(int key) {
        if (autoScroll || !rolling) {
            return;
        }

        rolling = false;
    }

    public final void stopScrolling() {
        rolling = false;
        running = false;
        game.soundPlayer.stop(game.clickSound);
        textFnt.reset();
        textFnt2.reset();
        game.notifyWake();
    }

    /**
     * Цикл прокрутки текста
     */
    public final void runScrollLoop() {
        requestRepaint();
        while (running) {

            while (rolling) {
                scrollY += step;

                if (isAtEnd()) {
                    scrollY = 185 - maxScrollY;
                } else if (scrollY > 0) {
                    scrollY = 0;
                }

                requestRepaint();
                GameScreen.manager.serviceRepaints();

                try {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException ex) { }
            }

            if (running) {
                game.waitForWake();
            }
        }
    }
}
