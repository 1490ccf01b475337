/*
 * Robolectric tests of the language and dictionary screens, reached by clicking the home screen's
 * tiles. They check the language selection stored in the theme preferences and that Done loads the
 * chosen dictionary's lines into SuggestionWords. They also check that newProcess, which resets
 * the static state, and the boot activity restore those words together with a fake provider's
 * contact names. For dictionary downloads, http.proxyHost and http.proxyPort point at a local
 * DictionaryServer, or at a one-shot socket that cuts the transfer short. The tests then check
 * which rows are listed as stored or online and which files end up under rootPath. Each test
 * starts with the keyboard enabled and the default.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.adapter.DictModelGreen;
import com.asynctasks.DictionaryLoadingGreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import server.DictionaryServer;

/** Languages and dictionaries, started from the home screen's tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguagesDictionariesTest {
	/**
	 * Holds the files DictionaryServer serves in the download test; JUnit deletes it after each
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Context ctx = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = ctx.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);

	@Before
	public void reset() {
		TestSupport.reset();
		TestSupport.setKeyboard(true, true);
		TestSupport.runTasksInline();
	}

	/**
	 * Builds a new StartActivity, clicks the tile, asserts which activity that click started, and
	 * builds that activity from the same intent so it sees any extras.
	 */
	Activity open(int tile, Class<? extends Activity> cls) {
		Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.settle();
		home.findViewById(tile).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, next).setup().get();
		TestSupport.settle();
		return a;
	}

	/**
	 * setSelection scrolls the row into view; the child index is the position minus the first
	 * visible one, e.g. position 17 with row 12 first gives child 5.
	 */
	static void tap(ListView lv, int pos) {
		lv.setSelection(pos);
		TestSupport.settle();
		lv.getChildAt(pos - lv.getFirstVisiblePosition()).findViewById(R.id.llm).performClick();
	}

	/**
	 * Sets a Wi-Fi active network that is connected or disconnected; the dictionary screen reads
	 * this to decide whether to list online files.
	 */
	void setOnline(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
	}

	/**
	 * A sorted set makes the result independent of adapter order, e.g. "[French online, Hindi
	 * stored]".
	 */
	static String rows(ListView lv) {
		TreeSet<String> s = new TreeSet<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			DictModelGreen m = (DictModelGreen) lv.getAdapter().getItem(i);
			s.add(m.fileName + (m.isOffline ? " stored" : " online"));
		}
		return s.toString();
	}

	/**
	 * Returns -1 when no row has that file name.
	 */
	static int indexOf(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((DictModelGreen) lv.getAdapter().getItem(i)).fileName.equals(name))
				return i;
		}
		return -1;
	}

	@Test
	public void tickLanguagesThenDoneLoadsTheDictionary() throws Exception {
		Activity a = open(R.id.LangLay, LangaugeActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listlang);
		TestSupport.screenshot(a, "languages");
		// Ticking Hindi adds it to the three English layouts already selected and makes it the
		// current language; unticking the other three leaves it alone, and unticking the last
		// language is refused.
		tap(lv, 17); // Hindi ticked: it becomes the current language
		assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\",\"Hindi.17\"]",
				prefs.getString("SelectedLanguages", null));
		assertEquals("Hindi", prefs.getString("SelectLangName", null));
		assertEquals(17, prefs.getInt("CurrLang", -1));
		tap(lv, 0);
		tap(lv, 1);
		tap(lv, 2);
		tap(lv, 17); // the last one stays ticked
		assertTrue(((CheckBox) lv.getChildAt(17 - lv.getFirstVisiblePosition())
				.findViewById(R.id.langselection)).isChecked());
		assertEquals("[\"Hindi.17\"]", prefs.getString("SelectedLanguages", null));
		assertEquals("Hindi", prefs.getString("SelectLangName", null));

		// Done loads the selected language's file from rootPath/dictionaries; the words must match
		// its lines exactly and in order.
		a.findViewById(R.id.button1).performClick();
		TestSupport.settle();
		List<String> hindi = Files.readAllLines(new File(KeypadGreenUtils.rootPath, "dictionaries/Hindi.txt").toPath());
		assertTrue("Hindi words loaded", hindi.equals(KeypadGreenUtils.SuggestionWords));
		assertTrue(a.isFinishing());
	}

	/** A phone's contacts: one, "Zelda Quinn". */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets the same one-row cursor with only DISPLAY_NAME, whatever the uri or
		 * filter; the other operations change nothing.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { "Zelda Quinn" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A new process of the app: the static state is back at its start. */
	static void newProcess() {
		// Clears the static lists and flags a running process would have filled, and puts the
		// language back to English at index 0 with an empty rootPath.
		KeypadGreenUtils.langueges.clear();
		KeypadGreenUtils.SuggestionWords.clear();
		DictionaryLoadingGreen.dictionaryWords.clear();
		KeypadGreenUtils.dictionaryisLoad = false;
		KeypadGreenUtils.rootPath = "";
		KeypadGreenUtils.selectLangName = "English";
		KeypadGreenUtils.selectedLang = KeypadGreenUtils.CurrentLang = 0;
	}

	/** The keyboard created in a new process starts the boot loader, as Android would run it. */
	void keyboardInANewProcess() {
		// Starting a keyboard after newProcess starts the boot activity; building it is what
		// reloads the words.
		newProcess();
		TestSupport.startKeyboard(TestSupport.textField());
		Intent boot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StartBootKeypadActivityGreen.class.getName(), boot.getComponent().getClassName());
		Robolectric.buildActivity(StartBootKeypadActivityGreen.class, boot).setup();
		TestSupport.settle();
	}

	/** The contact's names, then the stored dictionary's words. */
	List<String> wordsWithContacts(String dictionary) throws Exception {
		// The contact "Zelda Quinn" adds two words ahead of the dictionary's lines, read from the
		// app's files directory.
		List<String> words = new ArrayList<String>(Arrays.asList("Zelda", "Quinn"));
		words.addAll(Files.readAllLines(new File(ctx.getFilesDir(), "dictionaries/" + dictionary + ".txt").toPath()));
		return words;
	}

	@Test
	public void theChosenLanguagesWordsAndTheContactsComeBackInANewProcess() throws Exception {
		// Registered under the contacts authority, so the app's contact queries reach the fake
		// provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		StartActivity home = TestSupport.launchApp();
		assertEquals(wordsWithContacts("English"), KeypadGreenUtils.SuggestionWords);
		// With no language ever chosen, a new process falls back to English.
		keyboardInANewProcess(); // Languages never opened: English
		assertEquals(wordsWithContacts("English"), KeypadGreenUtils.SuggestionWords);

		home.findViewById(R.id.LangLay).performClick();
		Activity langs = Robolectric.buildActivity(LangaugeActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		tap((ListView) langs.findViewById(R.id.listlang), 33); // Spanish
		langs.findViewById(R.id.button1).performClick();
		TestSupport.settle();
		assertEquals(wordsWithContacts("Spanish"), KeypadGreenUtils.SuggestionWords);

		// The Spanish choice survives both a new keyboard process and a relaunch of the app.
		keyboardInANewProcess();
		assertEquals(wordsWithContacts("Spanish"), KeypadGreenUtils.SuggestionWords);
		newProcess();
		TestSupport.launchApp();
		assertEquals(wordsWithContacts("Spanish"), KeypadGreenUtils.SuggestionWords);
	}

	@Test
	public void offlineListsOnlyStoredDictionaries() {
		setOnline(false);
		ListView lv = (ListView) open(R.id.DictionaryLay, DictionaryActivity.class).findViewById(R.id.listView1);
		// Offline, only the four dictionaries stored on the device are listed, and a toast asks
		// for a connection.
		assertEquals("[Arabic stored, English stored, Hindi stored, Spanish stored]", rows(lv));
		assertEquals("Connect Internet to get more dictionaries Online", ShadowToast.getTextOfLatestToast());
	}

	/** A server, on the port it returns, that answers once with part of a file, then resets the connection. */
	static int cutShort() throws Exception {
		// Port 0 picks a free port; the listener closes after the first connection, so there is
		// only one answer.
		final ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = server.accept()) {
				server.close();
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads the request's header lines up to the blank line that ends them.
				while (!in.readLine().isEmpty()) {
				}
				// The header announces 100000 bytes, but only the 12 bytes "Italianword\n" follow.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nItalianword\n".getBytes());
				s.getOutputStream().flush();
				Thread.sleep(200);
				// A linger time of 0 makes closing the socket send a reset, so the client sees the
				// connection drop instead of a clean end.
				s.setSoLinger(true, 0);
			} catch (Exception e) {
			}
		}).start();
		return server.getLocalPort();
	}

	@Test
	public void listAndDownloadOnlineDictionaries() throws Exception {
		File folder = tmp.newFolder();
		for (String n : new String[] { "French", "German", "Italian" }) {
			FileWriter w = new FileWriter(new File(folder, n + ".txt"));
			w.write(n + "word\nzwei\n");
			w.close();
		}
		// All HTTP requests go to the local server as a proxy, so the app's dictionary URLs are
		// answered from the temporary folder whatever host they name.
		DictionaryServer server = new DictionaryServer(folder);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.start(0));
		try {
			setOnline(true);
			Activity a = open(R.id.DictionaryLay, DictionaryActivity.class);
			ListView lv = (ListView) a.findViewById(R.id.listView1);
			assertEquals("[Arabic stored, English stored, French online, German online, Hindi stored, Italian online, Spanish stored]",
					rows(lv));
			TestSupport.screenshot(a, "dictionaries");

			// Tapping an online row shows a progress dialog that is closed once the download
			// settles; the stored file matches the served one byte for byte.
			tap(lv, indexOf(lv, "French"));
			Dialog d = ShadowDialog.getLatestDialog();
			assertNotNull(d.findViewById(R.id.circle_progress));
			assertTrue(d.isShowing());
			TestSupport.settle();
			assertFalse(d.isShowing());
			File stored = new File(KeypadGreenUtils.rootPath, "dictionaries/French.txt");
			assertEquals("Frenchword\nzwei\n", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));

			// With German gone from the server, its download fails: the row stays online and no
			// file is written.
			new File(folder, "German.txt").delete();
			tap(lv, indexOf(lv, "German"));
			TestSupport.settle();
			assertEquals("[Arabic stored, English stored, French stored, German online, Hindi stored, Italian online, Spanish stored]",
					rows(lv));
			assertFalse(new File(KeypadGreenUtils.rootPath, "dictionaries/German.txt").exists());

			// the connection drops in the middle of the file: nothing is kept, and it stays online
			System.setProperty("http.proxyPort", "" + cutShort());
			tap(lv, indexOf(lv, "Italian"));
			TestSupport.settle();
			assertTrue(rows(lv).contains("Italian online"));
			assertFalse(new File(KeypadGreenUtils.rootPath, "dictionaries/Italian.txt").exists());

			// Tapping a dictionary that is already stored shows a toast instead of downloading it
			// again.
			tap(lv, indexOf(lv, "French"));
			assertEquals("French Dictionary was already downloaded", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stops the server and clears the proxy settings, so later tests do not send HTTP
			// requests to a closed port.
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
