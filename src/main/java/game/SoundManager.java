/*
 * Keeps one shared pair of sound players, one for music and one for effects. Both are created only
 * by initSound, and only when GameText.soundEnabled is set; methods check for null players, so
 * calls made earlier do nothing. reloadSounds loads fixed name lists from /r4 and applies the
 * saved volume. The volume also decides soundEnabled, which playSound and replayMusic obey.
 */
package game;

import app.media.CommonUtil;
import app.sound.SoundPlayer;

public class SoundManager {
    private static SoundManager instance;
    private SoundPlayer m_bgm;
    private SoundPlayer m_sfx;
    /**
     * Changed only through setSoundEnabled, and only when GameText.soundEnabled is true.
     */
    private boolean soundEnabled;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void initSound() {
        if (!GameText.soundEnabled) {
            return;
        }

        m_bgm = new SoundPlayer(true);
        m_sfx = new SoundPlayer(false);
        setSoundEnabled(true);
    }

    /**
     * Enabling asks GameCanvas to start the current panel's music, and disabling stops both
     * players.
     */
    public void setSoundEnabled(boolean enabled) {
        if (!GameText.soundEnabled) {
            return;
        }

        if (enabled) {
            GameCanvas.getInstance().startPanelMusic();
        } else {
            pauseSounds();
        }

        soundEnabled = enabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void reloadSounds() {
        if (m_bgm != null) {
            String[] names = bgmNames();
            int[] rates = new int[names.length];
            // Every file gets a rate of 1.
            CommonUtil.fill(rates, 1);
            m_bgm.load("/r4", names, rates);
        }

        if (m_sfx != null) {
            String[] names = sfxNames();
            int[] rates = new int[names.length];
            CommonUtil.fill(rates, 1);
            m_sfx.load("/r4", names, rates);
        }

        setVolume(SaveData.volume);
    }

    public void setVolume(int volume) {
        int bgmVol = volume;
        // Effects play 20 louder when on: for example volume 50 gives 70, and 0 stays 0.
        int sfxVol = volume > 0 ? volume + 20 : volume;
        if (m_bgm != null) {
            m_bgm.setVolume(bgmVol);
        }
        if (m_sfx != null) {
            m_sfx.setVolume(sfxVol);
        }
        // A volume of 0 or less turns sound off, so saving volume 0 mutes the game.
        setSoundEnabled(volume > 0);
    }

    public void pauseSounds() {
        if (m_bgm != null) {
            m_bgm.stop();
        }

        if (m_sfx != null) {
            m_sfx.stop();
        }
    }

    /**
     * The music goes on from where pauseSounds stopped it. Effects are short and are not played
     * again.
     */
    public void resumeSounds() {
        if (m_bgm != null) {
            m_bgm.play(m_bgm.currentName(), -1, false);
        }
    }

    public String[] bgmNames() {
        return new String[]{"background1.mid", "background2.mid"};
    }

    private String[] sfxNames() {
        return new String[]{"win.wav", "lose.wav", "up.wav", "store.wav",
                "laohujihuode.wav", "laohujiweihuode.wav", "laohujixuanzhuan.wav"};
    }

    public void playSound(String resName, int loops) {
        if (!soundEnabled) {
            return;
        }

        if (m_sfx != null) {
            m_sfx.playSfx(resName, loops);
        }
    }

    /**
     * When sound is off the track is still handed to the player and then stopped straight away.
     */
    public void playMusic(String resName, int loops) {
        if (m_bgm != null) {
            m_bgm.playSfx(resName, loops);
        }

        if (!soundEnabled && m_bgm != null) {
            m_bgm.stop();
        }
    }

    /**
     * Returns false when no music player exists.
     */
    public boolean isMusicPlaying() {
        if (m_bgm != null) {
            return !m_bgm.isStopped();
        }

        return false;
    }

    /**
     * Restarts the current track with the given loop count, but only while sound is on.
     */
    public void replayMusic(int loops) {
        if (!soundEnabled) {
            return;
        }
        if (m_bgm != null) {
            m_bgm.replayCurrent(loops);
        }
    }
}
