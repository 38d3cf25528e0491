/*
 * Gives the game input and output streams over three places: read-only packaged assets, files
 * under the external storage root, and the app's private internal files reached through a passed
 * Context. Every method opens a new stream and leaves closing it to the caller, and a failure to
 * open surfaces as an IOException.
 */
package uk.dralaren.implementation;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.dralaren.interfaces.FileIO;

// ******************************************************************************************
//
// Android Implementation of the FileIO interface
//
// ******************************************************************************************

public class JRSFileIO implements FileIO {
	
	AssetManager assets;
	String externalStoragePath;
	
	public JRSFileIO(AssetManager assets) {
		this.assets = assets;
		// The root path is fixed at construction and ends with a separator, so readFile and
		// writeFile append the given name directly, e.g. a name like scores.dat lands straight
		// under the root.
		this.externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
	
	@Override
	public InputStream readAsset(String filename) throws IOException {
		return assets.open(filename);
	}
	
	@Override
	public InputStream readFile(String filename) throws IOException {
		return new FileInputStream(externalStoragePath + filename);
	}
	
	@Override
	public InputStream readInternal(String filename, Context context) throws IOException {
		return context.openFileInput(filename);
	}	

	@Override
	public OutputStream writeInternal(String filename, Context context) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
		return context.openFileOutput(filename, Context.MODE_PRIVATE);
	}
	
	@Override
	public OutputStream writeFile(String filename) throws IOException {
		return new FileOutputStream(externalStoragePath + filename);
	}

}
