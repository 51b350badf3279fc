/*
 * Starts the game as a device application and holds all on-screen text in five languages. Each
 * text array is indexed by GameConfig.languageIndex in the order set by languageCodes: English,
 * French, German, Spanish, Italian. applyLanguage copies the chosen entries into plain static text
 * fields that other code reads, such as attemptText for Board's attempt message, so it has to run
 * again whenever the language index changes. The lifecycle methods create one GameConfig on the
 * first start and then pass start, pause and destroy on to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {
	
	/**
	 * Created on the first startApp and reused each time the application is started again.
	 */
	GameConfig game; 								
    Display display;

	/**
	 * startApp overwrites this with the MIDlet-Version application property, and applyLanguage
	 * appends it to the about text, so the about text carries that property only when the language
	 * is applied after the first start.
	 */
	static String version = "1.0.4";

	/**
	 * One help page per language, with a blank line between paragraphs; as in every per-language
	 * array here, the entry order must follow languageCodes.
	 */
	static String[] helpTexts = { 
        
		 "To win the game you need to uncover all of the tiles to reveal a LAGOON girl's image beneath.\n\n"+
		"To reveal each piece of the image, you must burn the rope around each side of the tile.\n\n"+
		"Water bulbs are patrolling the game area so you must avoid them or you lose a life.\n\n" + 
		"New Game - select one of the available LAGOON girls and start game.\n\n"+
		"Settings - select grid size, sound options and language. Use your joystick or left softkey to change the values."+"\n\n"+
		"Difficulty - you can select the grid difficulty (1 - easy, 2 - normal or 3 - difficult) by pressing key 5, left soft key, or using your joystick.\n\n"+
		"Hi-Scores - view the best scores.\n\n"+
		"The amount of points you are awarded depends on time taken and number of pieces.\n\n"+
		"Controls - use up/2, down/8, left/4 and right/6 to control the fire.\n\n"+
		"To pause the game or to exit to the menu press left soft key.\n\n"+
		"To select Menu item use the left soft key.\n\n"+
		"Press '*' to switch sound in the menu on/off."
		,
		"Pour gagner, retirez tous les panneaux qui dissimulent la photo de la LAGOON Girl.\n\n" +
		"Pour découvrir les fragments de la photo, brûlez la corde qui entoure chaque panneau.\n\n" +
		"Attention aux gouttes d'eau qui patrouillent l'écran de jeu: si vous lez touchez, vous perdez.\n\n" +
		"Nouvelle Partie: choisissez une des LAGOON Girls disponibles et commencez à jouer.\n\n" +
		"Paramètres: sélectionnez la taille de la grille, les options sonores et la langue."+
		" Utilisez le joystick ou la touche gauche pour modifier les valeurs.\n\n"+
		"Difficulté: vous pouvez choisir le niveau de difficulté de la grille (1: facile, 2: normal ou 3: difficile) à l'aide de la touche 5, de la touche gauche, ou du joystick."+
		"\n\n" +
		"Meilleurs scores: consultez-les!\n\n" +
		"Le nombre de points que vous gagnerez dépendra du temps passé, ainsi que du nombre de pièces qui constituent le puzzle.\n\n" +
		"Commandes de tir: haut/2, bas/8, gauche/4 et droite/6.\n\n" +
		"Pour mettre le jeu en pause ou quitter la partie, appuyez sur la touche gauche.\n\n" +
		"Pour sélectionner une option du menu, utilisez la touche gauche.\n\n" +
		"Appuyez sur '*' pour activer ou désactiver le son dans le menu correspondant.", 		
		
		"Um das Spiel zu gewinnen, müssen Sie alle Platten umdrehen und das Bild des LAGOON Girls ansehen.\n\n" +
		"Um jedes Teil des Bildes ansehen zu können, müssen Sie das Seil um jede Seite der Platten abbrennen.\n\n" +
		"Die Wassertropfen bewachen die Spielfläche. Wenn Sie die Wassertropfen berühren, verlieren Sie ein Leben.\n\n" +
		"Neues Spiel - Wählen Sie eins der verfügbaren LAGOON Girls aus und beginnen Sie.\n\n" +
		"Einstellungen - Hier können Sie Feldgröße, Ton-Optionen und Sprache auswählen. Verwenden Sie dafür Ihren Joystick oder den linken Softkey.\n\n" +
		"Schwierigkeits-stufe - Mit Taste 5, dem linken Softkey oder dem Joystick wählen Sie die Schwierigkeit des Spiels (1 - leicht, 2 - normal oder 3 - schwierig).\n\n" +
		"Recorde - Anzeige der besten Ergebnisse.\n\n" +
		"Die Punktezahl hängt von der Zeit und von der Teilezahl ab.\n\n" +
		"Steuerung: Drücken Sie zum Feuern Oben/2, Unten/8, Links/4 oder Rechts/6.\n\n" +
		"Zum Anhalten des Spiels oder zum Auswählen des Hauptmenüs drücken Sie den linken Softkey.\n\n" +
		"Zum Auswählen einer Option aus dem Hauptmenü drücken Sie den linken Softkey.\n\n" +
		"'*' drücken, um Ton ein-/auszuschalten.", 		
				
		"Para ganar hay que quitar todos los cuadrados que cubren la foto de la chica LAGOON."+
		"\n\n"+
		"Para descubrir cada fragmento de la foto hay que quemar la cuerda que lo rodea."+
		"\n\n"+
		"Las gotas de agua patrullan el campo de juego. Evítalas o perderás una vida."+
		"\n\n"+ 
		"Nueva Partida: escoge una de las chicas LAGOON e inicia el juego."+
		"\n\n"+
		"Configuración: selecciona el tamaño de la rejilla, las opciones de sonido y el idioma. Usa el joystick o la tecla de función izquierda para cambiar los valores."+
		"\n\n"+
		"Dificultad: puedes escoger el nivel de dificultad (1: fácil, 2: normal o 3: difícil) pulsando la tecla 5, la tecla de función izquierda o las teclas del joystick."+
		"\n\n"+
		"Clasificación: ver las mejores puntuaciones."+
		"\n\n"+
		"Los puntos ganados dependen del tiempo empleado y del número de piezas."+
		"\n\n"+
		"Pulsa arriba/2, abajo/8, izquierda/4 y derecha/6 para controlar la dirección de disparo."+
		"\n\n"+
		"Para detener el juego o volver al menú pulsa la tecla de función izquierda."+
		"\n\n"+
		"Para seleccionar una opción del menú pulsa la tecla de función izquierda."+
		"\n\n"+
		"Pulsa '*' para activar o desactivar el sonido en el menú.", 		
				
		"Togli tutti le piastrelle e rivela la foto della ragazza LAGOON."+	
		"\n\n"+
		"Per togliere la piastrella devi bruciare la corda che la lega."+
		"\n\n"+
		"Le gocce d'acqua pattugliano l'area; cerca di evitarle per non morire."+
		"\n\n"+
		"Nuova Partita: scegli una delle ragazze LAGOON disponibili e inizia a giocare."+
		"\n\n"+
		"Impostazioni: seleziona la grandezza della griglia e le opzioni di audio e lingua. Usa il joystick o il tasto di selezione sinistro per cambiare i valori."+
		"\n\n"+
		"Difficoltà: seleziona la difficolta (1, facile, 2, normale, 3, difficile) utilizzando i tasti 5, di selezione sinistro o joystick."+
		"\n\n"+
		"Punteggi: vedi i punteggi migliori."+
		"\n\n"+
		"Il punteggio dipende dal tempo e dal numero di pezzi impiegati."+
		"\n\n"+
		"Comandi - Usa su/2, giù/8, sinistra/4 e destra/6 per controllare il fuoco."+
		"\n\n"+
		"Per fare una pausa o uscire dal menu, premi il tasto di selezione sinistro."+
		"\n\n"+
		"Per selezionare il Menu, utilizza il tasto di selezione sinistro."+
		"\n\n"+
		"Premi '*' per attivare o disattivare l'audio nel menu.",				
		};

	/**
	 * Each entry ends in a localized version label with no value after it, because applyLanguage
	 * appends version to the chosen entry.
	 */
	static final String[] aboutTexts = { 
		
		"Miss LAGOON Revealed"+
		"\n\nCopyright: Acme Games Ltd., 2005. (www.publisher.example) All rights reserved."+
		"\n\nCo-published by Sample Publishing."+
	    "\n\nSupport: support@helpdesk.example"+
		"\n\nDeveloped by: Example Dev Studio." +		
		"\n\nVersion: ",		
		
		
		"Miss LAGOON Revealed"+
		"\n\nCopyright: Acme Games Ltd., 2005. (www.publisher.example) Tois droits réservés."+
		"\n\nÉdité en collaboration avec Sample Publishing."+
	    "\n\nAssistance: support@helpdesk.example"+
		"\n\nDévellopeur: Example Dev Studio." +		
		"\n\nVersion: ",
		
		"Miss LAGOON Revealed"+
		"\n\nCopyright: Acme Games Ltd., 2005. (www.publisher.example) Alle Rechte vorbehalten."+
		"\n\nMitherausgeber: Sample Publishing."+	
	    "\n\nSupport: support@helpdesk.example"+
		"\n\nEntwickelt von: Example Dev Studio." +			
		"\n\nVersion: ",		
				
		"Miss LAGOON Revealed"+
		"\n\nCopyright: Acme Games Ltd., 2005. (www.publisher.example) Todos los derechos están reservados."+
		"\n\nPublicado en colaboración con Sample Publishing."+
	    "\n\nAsistencia técnica: support@helpdesk.example"+
		"\n\nDesarrollado por: Example Dev Studio." +	
		"\n\nVersión: ",		
				
		"Miss LAGOON Revealed"+
		"\n\nCopyright: Acme Games Ltd., 2005. (www.publisher.example) Tutti i diritti riservati."+
		"\n\nCo-pubblicato da Sample Publishing."+
	    "\n\nSupporto: support@helpdesk.example"+
		"\n\nSviluppato da: Example Dev Studio." +		
		"\n\nVersione: ",		
		};

	/**
	 * Five names that are the same in every language; unlike the arrays around it, this one is not
	 * indexed by language.
	 */
	static final String[] girlNames = {
		 "Dana",
		 "Elena",
		 "Fiona",
		 "Greta",
		 "Elena2"
		 };

	/**
	 * Labels for the three difficulty values that the help text lists as 1 for easy, 2 for normal
	 * and 3 for difficult.
	 */
	static final String[] gridSizes = {"1","2", "3"}; 		 

	/**
	 * A code's position here is the language index used by every localized array, so a new
	 * language needs an entry at that same position in each of them.
	 */
	static final String[] languageCodes = { "EN", "FR", "DE", "ES", "IT"  };	

	/**
	 * Command label copied into exitText.
	 */
	static final String[] exitLabels = {"Exit", "Quitter", "Beenden", "Salir", "Esci"}; 
	
	/**
	 * Copied into selectText.
	 */
	static final String[] selectLabels = {"Select", "Choisir", "Auswählen", "Elegir", "Seleziona"};
	
	/**
	 * Copied into backText.
	 */
	static final String[] backLabels = {"Back", "Retour", "Zurück", "Volver", "Indietro"}; 
	
	/**
	 * Copied into menuText.
	 */
	static final String[] menuLabels = {"Menu", "Menu", "Menü", "Menú", "Menu"};		

	/**
	 * Copied into continueText.
	 */
	static final String[]  continueLabels = {"Continue", "Continuer", "Fortfahren", "Continuar", "Continua"};

	/**
	 * Copied into helpButtonText, which is the button label; helpText holds the full page.
	 */
	static final String[]  helpLabels = {"Help", "Aide", "Hilfe", "Ayuda", "Aiuto"};		

	/**
	 * Ends with a colon and a space, so a value is meant to follow it; copied into lastGameText.
	 */
	static final String[]  lastGameLabels = {"Last game: ", "Dernière Partie: ", "Letztes spiel: ", "Última Partida: ", "Ultima Partita: "};	

	static final String[]  congratsLabels = {"Congratulations!", "Félicitations!", "Glückwunsch!", "¡Enhorabuena!", "Complimenti!"};
	
	static final String[]  tryAgainLabels = {"Try again", "Recommencer?", "Erneut versuchen", "Inténtalo de nuevo", "Riprova"};

	/**
	 * Copied into scoreText.
	 */
	static final String[]  scoreLabels = {"Your score is:", "Votre score est:", "Dein Ergebnis:", "Tu puntuación es:", "Il tuo punteggio:"};			

	static final String[]  aboutLabels = {"About", "À propos de", "Infos", "Información", "Informazioni su"};	

	static final String[]  hiScoresLabels = {"Hi-Scores", "Meilleurs scores", "Recorde", "Clasificación", "Punteggi"};	

	/**
	 * A prefix like lastGameLabels, ending in a colon and space; copied into difficultyText.
	 */
	static final String[]  difficultyLabels = {"Difficulty: ", "Difficulté: ", "Schwierigkeitsgrad: ", "Dificultad: ", "Difficoltà: "};	

	static final String[]  newGameLabels = {"New Game", "Nouvelle Partie", "Neues Spiel", "Nueva Partida", "Nuova Partita"};		

	static final String[]  settingsLabels = { "Settings", "Paramètres", "Einstellungen", "Configuración", "Impostazioni"};

	/**
	 * Prefix ending in a colon and space, copied into soundText.
	 */
	static final String[]  soundLabels = { "Sound: ", "Son: ", "Ton: ", "Sonido: ", "Audio: "}; 		 
	/**
	 * Prefix ending in a colon and space, copied into languageText.
	 */
	static final String[]  languageLabels = { "Language: ", "Langue: ", "Sprache: ", "Idioma: ", "Lingua: "}; 		 

	static final String[]  resetLabels = {"Reset", "Réinitialiser", "Zurücksetzen", "Reiniciar", "Ripristina"};

	static final String[]  resumeLabels = {"Resume", "Continuer", "Fortsetzen", "Reanudar", "Riprendi"};

	static final String[]  pauseLabels = {"Pause", "Pause", "Pause", "Pausa", "Pausa"};

	static final String[]  doneLabels = {"Done", "Terminé", "Vertig", "Terminado", "Chiudi"};			

	/**
	 * The question text; yesLabels and noLabels below hold the two answers in the same language
	 * order.
	 */
	static final String[]  sureLabels = {"Are you sure?", "Êtes-vous sûr?", "Sind Sie sicher?", "¿Estás seguro?", "Sei Sicuro?"};			
	static final String[]  yesLabels = {"Yes", "Oui", "Ja", "Sí", "Si"};			
	static final String[]  noLabels = {"No", "Non", "Nein", "No", "No"};			

	static final String[]  changeLabels = {"Change", "Modifier", "Ändern", "Cambiar", "Cambia"};

	/**
	 * Each row holds the word for on at index 0 and the word for off at index 1, one row per
	 * language.
	 */
	private static final String[][] onOffLabels = {
		{"On", "Off"}, 
		{"Activé", "Désactivé"},
		{"Ein", "Aus" },
		{"Activar", "Desactivar"},
		{"On", "Off"},  };
	
	/**
	 * Ends in a number sign because Board.paint appends the attempt number, so with 3 lives left
	 * the English message reads Attempt #3.
	 */
	static final String[]  attemptLabels = {"Attempt #", "Ttentative #", "Versuch #", "Tentativa #", "Tentativo #"}; 	  		
	
	private static String[] loadingLabels = {"Loading", "Chargement", "Laden", "Cargando", "Caricamento"};
	
	/**
	 * Apart from hiScoresText, each of these holds an empty string until applyLanguage first runs.
	 */
	static String helpText = "";			
	static String aboutText = "";		
	static String sureText = "";
	static String exitText = "";		
	static String selectText = "";		
	static String changeText = "";		
	static String backText = "";		
	static String menuText = "";		
	static String hiScoresText = "Hi-scores";		
	static String newGameText = "";		
	static String continueText = "";		
	static String helpButtonText = "";		
	static String aboutButtonText = "";		
	static String difficultyText = "";	
	static String lastGameText = "";		
	static String congratsText = "";		
	static String tryAgainText = "";		
	static String scoreText = "";	
	static String settingsText = "";	
	static String soundText = "";
	static String languageText = "";
	static String yesText = "";			
	static String noText = "";			
	static String resetText = "";	
	static String pauseText = "";	
	static String doneText = "";	
	/**
	 * Holds two empty strings at first; after applyLanguage it refers to the chosen row of
	 * onOffLabels.
	 */
	static String [] onOffPair = { "", "" };	
	/**
	 * Board.paint puts this in front of the attempt number.
	 */
	static String attemptText = "";		
	
	/**
	 * The device can call startApp again after pauseApp; the null check keeps the first GameConfig
	 * and display, while game.start runs on every call.
	 */
	public final void startApp() throws MIDletStateChangeException{
		
		if (game == null)	{
            // getAppProperty reads the named attribute from the application descriptor or
            // manifest.
            version = getAppProperty("MIDlet-Version");
            // getDisplay returns the single Display that belongs to this MIDlet.
            display = Display.getDisplay(this);        
			game = new GameConfig(display, this);
        }
		
		game.start();		
	}
	
	/**
	 * Uses the GameConfig that startApp created.
	 */
	public final void pauseApp() {
		game.pause();						
	}

	/**
	 * The unconditional flag is not read; game.destroy always runs first, and then notifyDestroyed
	 * tells the application manager that the MIDlet has entered the destroyed state.
	 */
	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	
		game.destroy();		
		
		notifyDestroyed();	
	} 
		
	/**
	 * Reads only GameConfig.languageIndex, which must be 0 to 4 because each array has five
	 * entries.
	 */
	public static final void applyLanguage(){
		
		helpText = helpTexts[GameConfig.languageIndex];
		// Joins the chosen about text to version, so the version printed is whatever version holds
		// at the moment of this call.
		aboutText = aboutTexts[GameConfig.languageIndex]+version;
		sureText = sureLabels[GameConfig.languageIndex];		
		// Assigns the row itself, so onOffPair[0] is the on word and onOffPair[1] the off word.
		onOffPair = onOffLabels[GameConfig.languageIndex];
		exitText = exitLabels[GameConfig.languageIndex];
	    selectText = selectLabels[GameConfig.languageIndex];	
	    backText = backLabels[GameConfig.languageIndex];	
	    menuText = menuLabels[GameConfig.languageIndex];	
		newGameText = newGameLabels[GameConfig.languageIndex];
	    continueText = continueLabels[GameConfig.languageIndex];	
	    helpButtonText = helpLabels[GameConfig.languageIndex];	
		aboutButtonText = aboutLabels[GameConfig.languageIndex];		
		difficultyText = difficultyLabels[GameConfig.languageIndex];	
	    lastGameText = lastGameLabels[GameConfig.languageIndex];	
	    congratsText = congratsLabels[GameConfig.languageIndex];	
		tryAgainText = tryAgainLabels[GameConfig.languageIndex];
		scoreText = scoreLabels[GameConfig.languageIndex];	
		settingsText =  settingsLabels[GameConfig.languageIndex];				
		soundText = soundLabels[GameConfig.languageIndex];
		yesText = yesLabels[GameConfig.languageIndex];		
		noText = noLabels[GameConfig.languageIndex];			
		resetText = resetLabels[GameConfig.languageIndex];	
		pauseText = pauseLabels[GameConfig.languageIndex];	
		doneText = doneLabels[GameConfig.languageIndex];	
		changeText = changeLabels[GameConfig.languageIndex];	
		languageText = languageLabels[GameConfig.languageIndex];				
	    // Replaces the one text field that starts out non-empty.
	    hiScoresText = hiScoresLabels[GameConfig.languageIndex];	
		attemptText =  attemptLabels[GameConfig.languageIndex];
	}	
}
