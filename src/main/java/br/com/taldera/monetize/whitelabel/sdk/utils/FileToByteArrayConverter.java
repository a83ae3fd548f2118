package br.com.taldera.monetize.whitelabel.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Returns null for a null or missing file, or when reading throws IOException. The array is sized
 * from the file length cast to int.
 */
public class FileToByteArrayConverter {

	public byte[] convert(File fileToConvert){
		byte[] fileAsBytes = null;
		InputStream inputStream = null;
		
		if( fileToConvert != null && fileToConvert.exists() ){
			
			// Instancia o array de bytes
			fileAsBytes = new byte[(int) fileToConvert.length()];
		
			try {
			
				// Inicia o inputStream
				inputStream = getNewInputStream(fileToConvert);
				
				// Contruirá o array de bytes
				inputStream.read(fileAsBytes);

			} catch (IOException e) {
				Logger.e("Error when parsing file to byte[]", e);
				fileAsBytes = null;
			} finally {
				if(inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						Logger.e("Error when closing inputStream.", e);
					}
				}
			}
		}
		
		return fileAsBytes;
	}
	
	/**
	 * Cria um novo objeto InputStream para leitura do arquivo.
	 * 
	 * @param file
	 * 			Arquivo a ser lido
	 * @return InputStream do arquivo
	 * @throws IOException
	 */
	protected InputStream getNewInputStream(final File file) throws IOException {
		return new FileInputStream(file);
	}
	
}
