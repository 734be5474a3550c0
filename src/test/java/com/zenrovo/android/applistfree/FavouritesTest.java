/*
 * Robolectric checks of the favourites page and of its file, favourites.csv, in app-private
 * storage. Setup installs two user apps and one system app. Tests add and remove favourites
 * through row popups, then compare the favourites page and the file's text. Other tests write the
 * file first to check what the next start reads back. The file is expected to hold package names,
 * each followed by a comma, in the order they were added.
 */
package com.zenrovo.android.applistfree;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenrovo.android.utilsfree.csvutil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Page positions in the pager.
	 */
	private static final int USER = 0, SYSTEM = 1, FAVOURITES = 2;

	@Before
	public void installApps() {
		Device.install("org.example.notes", "Notes", false, true);
		Device.install("org.example.chess", "Chess", false, true);
		Device.install("org.example.camera", "Camera", true, true);
	}

	@Test
	public void addPutsTheAppOnTheFavouritesPageAndInTheFileOnce() throws Exception {
		AppListMainActivity activity = Device.start().get();
		// User rows sort as App List, Chess, Notes, so row 2 is Notes. Adding Notes a second time
		// must leave one entry both on the page and in the file.
		Device.longPress(activity, USER, 2, R.id.action_add_favourite);
		Device.longPress(activity, SYSTEM, 0, R.id.action_add_favourite);
		Device.longPress(activity, USER, 2, R.id.action_add_favourite);

		assertEquals(Arrays.asList("Camera", "Notes"), Device.rows(Device.page(activity, FAVOURITES)));
		assertEquals("org.example.notes,org.example.camera,", favouritesFile());
	}

	@Test
	public void removeTakesTheAppOffThePageAndRewritesTheFile() throws Exception {
		AppListMainActivity activity = Device.start().get();
		Device.longPress(activity, USER, 2, R.id.action_add_favourite);
		Device.longPress(activity, SYSTEM, 0, R.id.action_add_favourite);
		Device.longPress(activity, USER, 1, R.id.action_add_favourite);
		// The favourites page sorts as Camera, Chess, Notes, so row 1 removes Chess. The file is
		// then expected in add order without it.
		Device.longPress(activity, FAVOURITES, 1, R.id.action_remove_favourite);

		assertEquals(Arrays.asList("Camera", "Notes"), Device.rows(Device.page(activity, FAVOURITES)));
		assertEquals("org.example.camera,org.example.notes,", favouritesFile());
	}

	@Test
	public void nextStartListsTheSavedFavouritesSkippingBlankAndUninstalled() throws Exception {
		// Empty, blank and uninstalled entries must be skipped and the line break must not split
		// the list, leaving Notes and Camera on the page.
		writeFavouritesFile("org.example.notes,, ,org.example.gone,\norg.example.camera,");
		AppListMainActivity activity = Device.start().get();

		assertEquals(Arrays.asList("Camera", "Notes"), Device.rows(Device.page(activity, FAVOURITES)));
	}

	@Test
	public void addBeforeTheFavouritesPageOpensKeepsTheSavedFavourites() throws Exception {
		writeFavouritesFile("org.example.notes,");
		AppListMainActivity activity = Device.start().get();
		// Row 1 of the user page is Chess. The saved Notes entry must survive the rewrite that
		// appends Chess.
		Device.longPress(activity, USER, 1, R.id.action_add_favourite);

		assertEquals(Arrays.asList("Chess", "Notes"), Device.rows(Device.page(activity, FAVOURITES)));
		assertEquals("org.example.notes,org.example.chess,", favouritesFile());
	}

	@Test
	public void importJoinsAllLinesKeepingInnerBlankFields() {
		// Two lines, "a,,b," and ",c,,", are expected to give a, empty, b, empty, c. The trailing
		// empty fields of each line go, while inner empty fields stay.
		assertEquals(Arrays.asList("a", "", "b", "", "c"),
				csvutil.Import(new ByteArrayInputStream("a,,b,\n,c,,".getBytes(StandardCharsets.UTF_8))));
	}

	private static String favouritesFile() throws Exception {
		File file = RuntimeEnvironment.getApplication().getFileStreamPath("favourites.csv");
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void writeFavouritesFile(String text) throws Exception {
		// Written before Device.start so the next start reads these favourites.
		RuntimeEnvironment.getApplication().openFileOutput("favourites.csv", Context.MODE_PRIVATE)
				.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
