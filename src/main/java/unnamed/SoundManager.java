/*
 * Loads up to twelve OTT tones through ResourceLoader and plays them one at a time on Nokia Sound
 * objects. load fills the parallel sounds and soundTypes arrays in order, and each index it
 * returns is the handle later passed to play and stop. currentIndex is the one shared notion of
 * what is playing: play stops it before starting the new index, and getPlayingIndex clears it
 * once the tone is no longer playing. getInstance must be called first, because the private
 * constructor is what allocates the static arrays.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

public final class SoundManager {

    private static SoundManager instance;
    /**
     * Volume as a percentage; play scales it to the 0..255 gain range, so the default 60 becomes
     * 60 * 255 / 100 = 153.
     */
    public static int volume = 60;
    private static final int MAX_SOUNDS = 12;
    private static final int SOUND_TYPE_OTT = 1;
    public boolean enabled = true; 
    private static Sound[] sounds;
    private static int[] soundTypes;
    private static int loadedCount;
    private static int currentIndex;

    private SoundManager() {
        sounds = new Sound[MAX_SOUNDS];
        soundTypes = new int[MAX_SOUNDS];
        // -1 means nothing is loaded yet; load pre-increments it, so the first call stores its
        // sound at slot 0.
        loadedCount = -1;
    }

    /**
     * Возвращает единственный экземпляр класса
     * @return экземпляр класса
     */
    public final static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public final void toggleEnabled() {
    	enabled = !enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public final void play(int soundIndex) {
        play(soundIndex, false, false);
    }

    public final void play(int index, boolean looping, boolean stopCurrent) {
        // -1 is the failure value from load, so play silently ignores a sound that never loaded,
        // as well as any index past the array.
        if (index >= MAX_SOUNDS || index == -1) {
            return;
        }
        if (enabled) {
            // не прерываем звук с большим индексом
            if (stopCurrent) {
                // Called for its side effect: it resets currentIndex to -1 if the previous tone
                // has already ended, so a finished higher-numbered sound no longer blocks this
                // one.
                getPlayingIndex();
                if (currentIndex > index) {
                    return;
                }
            }
            // Stops whatever was playing before starting the new one. With currentIndex at -1,
            // stop does nothing.
            stop(currentIndex);
            currentIndex = index;
            try {
                switch (soundTypes[index]) {
                case SOUND_TYPE_OTT:
                    sounds[index].setGain(volume * 255 / 100);
                    // 0 - бесконечный повтор
                    sounds[index].play(looping ? 0 : 1);
                    break;
                }
            } catch (Exception ex) {
                return;
            }
        }
    }

  
    public final void stop(int index) {
        if (index < MAX_SOUNDS) {
            if (index != -1) {
                try {
                    switch (soundTypes[index]) {
                    case SOUND_TYPE_OTT:
                        sounds[index].stop();
                        break;
                    }
                } catch (Exception ex) {
                }
                // Cleared even if stop threw, so getPlayingIndex never reports a sound that stop
                // has been asked to end.
                currentIndex = -1;
            }
        }
    }

    public final int load(String soundName) {
        String soundPath;
        int index;

        // The counter moves before either check, so a null name or a failed read still uses up a
        // slot number. The index returned is the counter's value after the increment, and the
        // MAX_SOUNDS check refuses a thirteenth sound.
        loadedCount++;
        if (soundName == null) {
            return -1;
        }
        if (loadedCount == MAX_SOUNDS) {
            return -1;
        }
        soundPath = soundName + ".ott";
        try {
            byte[] soundData = ResourceLoader.getInstance().readResourceBytes(soundPath);
            Sound sound = new Sound(soundData, 1);
            index = loadedCount;
            sounds[loadedCount] = sound;
            soundTypes[loadedCount] = SOUND_TYPE_OTT;
            return index;
        } catch (Exception ex) {
            return -1;
        }
    }


    public final int getPlayingIndex() {
    	if(currentIndex != -1){
            switch (soundTypes[currentIndex]) {
            case SOUND_TYPE_OTT:
                // In the Nokia UI API, state 0 is SOUND_PLAYING. Any other state means the tone
                // has ended or was never started, so the index is dropped.
                if (sounds[currentIndex].getState() != 0) {
                    currentIndex = -1;
                }
                break;
            }
            
    	}
        return currentIndex;
    }

    /**
     * Останавливает все звуки.
     */
    public final void stopAll() {
        // Walks only the slots load has reached (0..loadedCount), and stop clears currentIndex
        // along the way.
        for (int i = 0; i <= loadedCount; i++) {
            stop(i);
        }
    }
}
