package uk.dralaren.interfaces;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// ******************************************************************************************
//
// Interface to platform dependent implementations of FileIO classes
//
// ******************************************************************************************

public interface FileIO {	
	
	// *****************************************************************************
	// Returns a new Input Stream loading from an asset file
	// *****************************************************************************	
	
	public InputStream  readAsset(String filename) throws IOException;

	
	// *****************************************************************************
	// Returns a new Input Stream read from Internal App File
	// *****************************************************************************
	
	public InputStream readInternal(String filename, Context context) throws IOException;
	
	
	// *****************************************************************************
	// Returns a new Output Stream writing to Internal App File
	// *****************************************************************************	
	
	public OutputStream  writeInternal(String filename, Context context) throws IOException;
	
	
	// *****************************************************************************
	// Returns a new Input Stream read from file
	// *****************************************************************************	
	
	public InputStream readFile(String filename) throws IOException;
	
	
	// *****************************************************************************
	// Returns a new Output Stream writing to file
	// *****************************************************************************	
	
	public OutputStream  writeFile(String filename) throws IOException;

}
