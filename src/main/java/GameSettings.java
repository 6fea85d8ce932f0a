import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * GameSettings holds the sound and language options and stores them.
 * It is also responsible of setting the right string names in the current language.
 */
public class GameSettings {

  // constants representing text indexes for different UI elements
  public final int labelStart = 0;
  public final int labelContinue = 1;
  public final int labelOptions = 2;
  public final int labelExit = 3;
  public final int labelCredits = 4;
  public final int labelReady = 5;
  public final int labelLevel = 6;
  public final int labelSoundOn = 7;
  public final int labelVibrationOn = 8;
  public final int labelSoundOff = 9;
  public final int labelVibrationOff = 10;
  public final int labelYourScore = 11;
  public final int labelHighScore = 12;
  public final int labelPressKey = 13;
  public final int labelYes = 14;
  public final int labelNo = 15;
  public final int labelEasy = 16;
  public final int labelMedium = 17;
  public final int labelHard = 18;
  public final int labelDifficulty = 19;
  /**
   * labelCount must stay one above the highest label, because it sets the number of rows in texts.
   */
  public final int labelCount = 20;
  // 2D array to hold text for all languages
  public String[][] texts = new String[labelCount][4];
  // array to hold language names
  public String[] languageNames = new String[4];

  /**
   * soundOn and languageIndex are the only values saved to the record store.
   */
  public boolean soundOn;
  /**
   * Used as the column of texts and languageNames, so it must be 0..3.
   */
  public int languageIndex;

  /**
   * Initializes text strings for all supported languages
   */
  public void initTexts() {
    // try to load options, if not found set defaults
    if (!loadOptions()) {
      // Defaults apply only when loadOptions returns false; a stored record overrides them.
      languageIndex = 0;
      soundOn = true;
    }

    // language names
    languageNames[0] = "English";
    languageNames[1] = "Italiano";
    languageNames[2] = "Francais";
    languageNames[3] = "Espanol";

    // English texts
    texts[labelStart][0] = "Start Game";
    texts[labelContinue][0] = "Continue Game";
    texts[labelOptions][0] = "Options";
    texts[labelExit][0] = "Exit";
    texts[labelCredits][0] = "Credits";
    texts[labelReady][0] = "Ready!!";
    texts[labelLevel][0] = "Level";
    texts[labelSoundOn][0] = "Sound ON";
    texts[labelSoundOff][0] = "Sound OFF";
    texts[labelVibrationOn][0] = "Vibration ON";
    texts[labelVibrationOff][0] = "Vibration OFF";
    texts[labelYourScore][0] = "Your Score:";
    texts[labelHighScore][0] = "High Score:";
    texts[labelPressKey][0] = "Press a key";
    texts[labelYes][0] = "Yes";
    texts[labelNo][0] = "No";
    texts[labelEasy][0] = "Easy";
    texts[labelMedium][0] = "Medium";
    texts[labelHard][0] = "Hard";
    texts[labelDifficulty][0] = "DIFFICULTY";

    // Italian texts
    texts[labelStart][1] = "Inizio Gioco";
    texts[labelContinue][1] = "Continua Gioco";
    texts[labelOptions][1] = "Opzioni";
    texts[labelExit][1] = "Esci";
    texts[labelCredits][1] = "Crediti";
    texts[labelReady][1] = "Pronto!!";
    texts[labelLevel][1] = "Livello";
    texts[labelSoundOn][1] = "Sonoro SI";
    texts[labelSoundOff][1] = "Sonoro NO";
    texts[labelVibrationOn][1] = "Vibrazione SI";
    texts[labelVibrationOff][1] = "Vibrazione NO";
    texts[labelYourScore][1] = "Punti:";
    texts[labelHighScore][1] = "Record:";
    texts[labelPressKey][1] = "Premi un tasto";
    texts[labelYes][1] = "Si";
    texts[labelNo][1] = "No";
    texts[labelEasy][1] = "Facile";
    texts[labelMedium][1] = "Medio";
    texts[labelHard][1] = "Difficile";
    texts[labelDifficulty][1] = "DIFFICOLTA";

    // French texts
    texts[labelStart][2] = "Commence le jeu";
    texts[labelContinue][2] = "Reprendre le jeu";
    texts[labelOptions][2] = "Options";
    texts[labelExit][2] = "Quitter";
    texts[labelCredits][2] = "Credits";
    texts[labelReady][2] = "Vas y!!";
    texts[labelLevel][2] = "Level";
    texts[labelSoundOn][2] = "Sonor OUI";
    texts[labelSoundOff][2] = "Sonor NO";
    texts[labelVibrationOn][2] = "Vibration OUI";
    texts[labelVibrationOff][2] = "Vibration NO";
    texts[labelYourScore][2] = "Points:";
    texts[labelHighScore][2] = "Meilleur Points:";
    texts[labelPressKey][2] = "Presser un bouton";
    texts[labelYes][2] = "Oui";
    texts[labelNo][2] = "No";
    texts[labelEasy][2] = "Facil";
    texts[labelMedium][2] = "Moyen";
    texts[labelHard][2] = "Difficile";
    texts[labelDifficulty][2] = "DIFFICULTE";

    // Spanish texts
    texts[labelStart][3] = "Empezar el juego";
    texts[labelContinue][3] = "Continuar el juego";
    texts[labelOptions][3] = "Opciones";
    texts[labelExit][3] = "Salida";
    texts[labelCredits][3] = "Creditos";
    texts[labelReady][3] = "Preparado!!";
    texts[labelLevel][3] = "Nivel";
    texts[labelSoundOn][3] = "Sonido SI";
    texts[labelSoundOff][3] = "Sonido NO";
    texts[labelVibrationOn][3] = "Vibracion SI";
    texts[labelVibrationOff][3] = "Vibracion NO";
    texts[labelYourScore][3] = "Marcar:";
    texts[labelHighScore][3] = "Record:";
    texts[labelPressKey][3] = "Pulsar una tecla";
    texts[labelYes][3] = "Si";
    texts[labelNo][3] = "No";
    texts[labelEasy][3] = "Simple";
    texts[labelMedium][3] = "Medio";
    texts[labelHard][3] = "Dificil";
    texts[labelDifficulty][3] = "DIFICULTAD";
  }

  /**
   * Saves game options to record store
   */
  public void saveOptions() {
    RecordStore rs = null;
    try {
      // open record store for options
      rs = RecordStore.openRecordStore("Options", true);
      // delete the newest record if more than one exists
      if (rs.getNumRecords() > 1) {
        rs.deleteRecord(rs.getNextRecordID() - 1);
      }
      // create byte array to store options
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Record layout: two big-endian ints, sound (1 on, 0 off) and then languageIndex, 8 bytes in
      // all; loadOptions reads them in the same order.
      DataOutputStream dos = new DataOutputStream(baos);

      try {
        // write sound setting
        if (soundOn) {
          dos.writeInt(1);
        } else {
          dos.writeInt(0);
        }
        // write language setting
        dos.writeInt(languageIndex);
      } catch (IOException ioe) {
      }

      // convert to byte array and save
      byte b[] = baos.toByteArray();
      // Every save adds a new record; loading reads the one added last.
      rs.addRecord(b, 0, b.length);
    } catch (RecordStoreException rse) {
    } finally {
      // close record store, also when deleting or adding failed
      closeStore(rs);
    }
  }

  /**
   * Loads game options from record store
   * @return true if options loaded successfully, false otherwise
   */
  public boolean loadOptions() {
    RecordStore rs = null;
    try {
      // open record store for reading
      rs = RecordStore.openRecordStore("Options", false);
      // Record IDs are never reused, so this is the ID of the record added last.
      int l_last = rs.getNextRecordID() - 1;
      // create streams for deserializing
      ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(l_last));
      DataInputStream dis = new DataInputStream(bais);

      try {
        // read sound setting
        if (dis.readInt() == 1) {
          soundOn = true;
        } else {
          soundOn = false;
        }

        // read language setting
        languageIndex = dis.readInt();
      } catch (IOException ioe) {
      }
      return true;
    } catch (RecordStoreNotFoundException recordStoreNotFoundException) {
      // A missing store means nothing has been saved yet, and the caller applies the defaults.
      return false;
    } catch (RecordStoreException rse) {
    } finally {
      // close record store, also when reading failed
      closeStore(rs);
    }
    // Any other record store error also returns false.
    return false;
  }

  /**
   * Closes l_rs if it was opened.
   * @param l_rs The opened record store, or null
   */
  private void closeStore(RecordStore l_rs) {
    try {
      if (l_rs != null) {
        l_rs.closeRecordStore();
      }
    } catch (RecordStoreException rse) {
    }
  }
}
