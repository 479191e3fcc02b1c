package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FrameDecoder extends Thread {

	protected static final int MAX_STACK_SIZE = 4096;

	private int status;

	private InputStream inputStream;
	private byte[] data;
	
	private Bitmap previousBitmap;

	public int width; // full image width
	public int height; // full image height
	private boolean hasGlobalColorTable; // global color table used
	private int globalColorTableSize;// size of global color table
	private int bgIndex; // background color index
	private int pixelAspect; // pixel aspect ratio

	private boolean hasLocalColorTable; // local color table flag
	private boolean interlace; // interlace flag
	private int localColorTableSize; // local color table size
	private int transparentIndex; // transparent color index

	// block size
	private int blockSize = 0;

	// current frame parameters
	private int delay; // delay in milliseconds
	private int disposalMethod; // disposal method
	private boolean transparentFlag; // transparency flag

	private int frameCount;

	private FrameResult firstFrame, iterFrame;
	private boolean iterStarted;

	private int[] globalColorTable;
	private int[] activeColorTable;
	private Bitmap currentBitmap;
	private int loopCount = 0;

	// local color table
	private int[] localColorTable;

	// frame position
	private int frameX, frameY;

	// frame size
	private int frameWidth, frameHeight;

	// last frame parameters
	private int prevX, prevY, prevW, prevH, prevDisposal;
	private int bgColor, prevBgColor;

	public FrameDecoder(InputStream is, ImageFrameListener listener) {
		inputStream = is;
		frameListener = listener;
	}

	public FrameDecoder(byte[] data, ImageFrameListener listener) {
		this.data = data;
		frameListener = listener;
	}

	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] table = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			n = inputStream.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			table = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				table[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}

		}
		return table;

	}

	private void renderFrame() {
		int[] dest = new int[width * height];

		if (prevDisposal > 0) {
			if (prevDisposal == 3) {
				int n = frameCount - 2;
				if (n > 0) {
					previousBitmap = getFrame(n - 1);
				} else {
					previousBitmap = null;
				}
			}
			if (previousBitmap != null) {
				// copy pixels
				previousBitmap.getPixels(dest, 0, width, 0, 0, width, height);

				if (prevDisposal == 2) {
					int c = 0;
					if (!transparentFlag) {
						c = prevBgColor;
					}
					for (int i = 0; i < prevH; i++) {
						int row = prevY + i;
						if (row >= height) {
							break;
						}
						int n1 = row * width + prevX;
						int n2 = n1 + prevW;
						int rowEnd = (row + 1) * width;
						if (n2 > rowEnd) {
							n2 = rowEnd;
						}
						for (int k = n1; k < n2; k++) {
							dest[k] = c;
						}
					}
				}
			}
		}

		int pass = 1;
		int inc = 8;
		int iline = 0;

		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			if (interlace) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					default:
						// do nothing
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameY;
			if (line < height) {
				int k = line * width;
				int dx = k + frameX; // start of line in dest
				int dlim = dx + frameWidth;
				if ((k + width) < dlim) {
					dlim = k + width;// past dest edge
				}
				int sx = i * frameWidth; // start of line in source;
				while (dx < dlim) {
					// map color and insert in destination

					int index = ((int) indexPixels[sx++]) & 0xff;
					int c = activeColorTable[index];
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		currentBitmap = Bitmap
				.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
	}

	public static final int STATUS_OK = -1;
	public static final int STATUS_FORMAT_ERROR = 1; // bad format
	public static final int STATUS_OPEN_ERROR = 2;

	private int decodeFromBuffer() {
		inputStream = new ByteArrayInputStream(data);
		data = null;
		return decodeImage();
	}

	/**
	 * Reads GIF image from stream
	 * 
	 * @return read status code
	 */
	private int decodeImage() {

		resetState();
		if (inputStream != null) {
			readHeader();
			if (!hasError()) {
				readContents();
				if (hasError()) {
					status = STATUS_FORMAT_ERROR; 
					frameListener.onFrameDecoded(false, -1);
				}else{
					status = STATUS_OK;
					frameListener.onFrameDecoded(true, -1);
				}
			}
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			status = STATUS_OPEN_ERROR;
			frameListener.onFrameDecoded(false, -1);
		}
		return status;
	}

	/**
	 * LZW decoder
	 */
	private void decompressLzw() {
		int nullCode = -1;
		int npix = frameWidth * frameHeight;
		int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

		if (indexPixels == null || indexPixels.length < npix) {
			indexPixels = new byte[npix]; // allocate new pixel array
		}
		if (prefix == null) {
			prefix = new short[MAX_STACK_SIZE];
		}
		if (suffix == null) {
			suffix = new byte[MAX_STACK_SIZE];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}

		// Initialize GIF data stream decoder.

		data_size = readByte();
		if (data_size < 0 || data_size > 11) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = nullCode;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefix[code] = 0; // XXX ArrayIndexOutOfBoundsException
			suffix[code] = (byte) code;
		}

		// Decode GIF pixel stream.

		datum = bits = count = first = top = pi = bi = 0;

		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < code_size) {
					// Load bytes until there are enough bits for a code.

					if (count == 0) {
						// Read a new data block.

						count = readBlock();

						if (count <= 0) {
							break;
						}

						bi = 0;
					}
					datum += (((int) blockBuffer[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}

				// Get the next code.

				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;

				// Interpret the code

				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					// Reset decoder.
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = nullCode;
					continue;
				}
				if (old_code == nullCode) {
					pixelStack[top++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = (int) (suffix[code]) & 0xff;

				// Add a new string to the string table,

				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				if (((available & code_mask) == 0)
						&& (available < MAX_STACK_SIZE)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}

			// Pop a pixel off the pixel stack.

			top--;
			indexPixels[pi++] = pixelStack[top];
			i++;
		}

		for (i = pi; i < npix; i++) {
			indexPixels[i] = 0; // clear missing pixels
		}

	}

	// field with flags
	// disposal method
	private static final int MASK_DISPOSAL_METHOD = 0x1C;
	// transparent color flag
	private static final int MASK_TRANSPARENT_COLOR_FLAG = 0x01;
	private ImageFrameListener frameListener;
	private DecodeStateListener decodeListener;

	/**
	 * Returns true if an error was encountered during reading/decoding
	 */
	private boolean hasError() {
		return status != 0;
	}

	/**
	 * Initializes or re-initializes reader
	 */
	private void resetState() {
		status = 0;
		frameCount = 0;
		firstFrame = null;
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Reads a single byte from the input stream.
	 */
	private int readByte() {
		int curByte = 0;
		try {
			curByte = inputStream.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	private byte[] blockBuffer = new byte[256];

	/**
	 * Reads next variable length block from input.
	 * 
	 * @return number of bytes stored in "buffer"
	 */
	private int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = inputStream.read(blockBuffer, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads GIF file content blocks.
	 */
	private void readContents() {
		// read GIF file content blocks
		boolean done = false;
		while (!(done || hasError())) {
			int code = readByte();
			switch (code) {

			case 0x2C: // image separator
				readFrame();
				break;

			case 0x21: // extension
				code = readByte();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;

				case 0xff: // application extension
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) blockBuffer[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readLoopExtension();
					} else {
						skipBlocks(); // don't care
					}
					break;

				default: // uninteresting extension
					skipBlocks();
				}
				break;

			case 0x3B: // terminator
				done = true;
				break;

			case 0x00: // bad byte
				break;

			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	/**
	 * Reads Graphics Control Extension values
	 */
	private void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		disposalMethod = (packed & MASK_DISPOSAL_METHOD) >> 2;
		if (disposalMethod == 0) {
			disposalMethod = 1;
		}
		transparentFlag = (packed & MASK_TRANSPARENT_COLOR_FLAG) != 0;
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	/**
	 * Reads GIF file header information.
	 */
	private void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		readLogicalScreen();
		if (hasGlobalColorTable && !hasError()) {
			// read global color table
			globalColorTable = readColorTable(globalColorTableSize);
			if (globalColorTable != null && bgIndex >= 0
					&& bgIndex < globalColorTable.length) {
				bgColor = globalColorTable[bgIndex];
			}
		}
	}

	/**
	 * Reads next frame image
	 */
	private void readFrame() {
		frameX = readShort(); // (sub)image position & size
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0; // local color table flag
		interlace = (packed & 0x40) != 0; // interlace flag
		localColorTableSize = 2 << (packed & 7); // local color table size

		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		int save = 0;
		if (hasLocalColorTable) {
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable;
			if (bgIndex == transparentIndex) {
				bgColor = 0;
			}
		}
		if (activeColorTable == null) {
			status = STATUS_FORMAT_ERROR; // no color table defined
		}

		boolean hasTransparency = transparentFlag && activeColorTable != null
				&& transparentIndex >= 0
				&& transparentIndex < activeColorTable.length;
		if (hasTransparency) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0; // set transparent color if
													// specified
		}

		if (hasError()) {
			return;
		}

		decompressLzw(); // decode pixel data
		skipBlocks();

		if (hasError()) {
			return;
		}

		frameCount++;

		// create new image to receive frame data
		currentBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);

		renderFrame();

		if (firstFrame == null) {
			firstFrame = new FrameResult(currentBitmap, delay);
			iterFrame = firstFrame;
		} else {
			// append the frame to the end of the list
			FrameResult f = firstFrame;
			while (f.next != null) {
				f = f.next;
			}
			f.next = new FrameResult(currentBitmap, delay);
		}

		if (hasTransparency) {
			activeColorTable[transparentIndex] = save; // restore prev
														// transparent color
		}

		// reset defaults
		saveFrameState();

		frameListener.onFrameDecoded(true, frameCount);
	}

	// logical screen size
	private void readLogicalScreen() {
		width = readShort();
		height = readShort();
		int packed = readByte();
		// 1 : global color table flag
		hasGlobalColorTable = (packed & 0x80) != 0;
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
		bgIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
		if (width <= 0 || height <= 0
				|| (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
		}
	}

	private void readLoopExtension() {
		do {
			readBlock();
			if (blockBuffer[0] == 1) {
				// loop count sub-block
				int b1 = ((int) blockBuffer[1]) & 0xff;
				int b2 = ((int) blockBuffer[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Reads next 16-bit value, LSB first
	 */
	private int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * Resets frame state for reading next image.
	 */
	private void saveFrameState() {
		prevDisposal = disposalMethod;
		prevX = frameX;
		prevY = frameY;
		prevW = frameWidth;
		prevH = frameHeight;
		previousBitmap = currentBitmap;

		prevBgColor = bgColor;

		disposalMethod = 0;
		transparentFlag = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	private void skipBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Gets the image contents of frame n.
	 * 
	 * @return Bitmap of the frame, or null if n is invalid.
	 */
	public Bitmap getFrame(int n) {
		FrameResult f = getFrameAt(n);
		if (f == null) {
			return null;
		} else {
			return f.bitmap;
		}
	}

	public void clear() {
		FrameResult f = firstFrame;
		while (f != null) {
			f.bitmap = null;
			firstFrame = firstFrame.next;
			f = firstFrame;
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {

			}
			inputStream = null;
		}
		data = null;
	}

	/**
	 * Returns the number of decoded frames.
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Gets frame n.
	 * 
	 * @return the frame, or null if n is invalid.
	 */
	public FrameResult getFrameAt(int n) {
		FrameResult f = firstFrame;
		int i = 0;
		while (f != null) {
			if (i == n) {
				return f;
			}
			f = f.next;
			i++;
		}
		return null;
	}

	public Bitmap getFirstFrame() {
		return getFrame(0);
	}

	public FrameResult nextFrame() {
		if (!iterStarted) {
			iterStarted = iterFrame != null;
			return firstFrame;
		}

		if (status != 0) {
			// loop around
			iterFrame = iterFrame.next;
			if (iterFrame == null) {
				iterFrame = firstFrame;
			}
		} else if (iterFrame.next != null) {
			iterFrame = iterFrame.next;
		}
		return iterFrame;
	}

	@Override
	public void run() {
		if (decodeListener != null) {
			decodeListener.onDecodeStart();
		}
		if (inputStream != null) {
			decodeImage();
		} else if (data != null) {
			decodeFromBuffer();
		}
		if (decodeListener != null) {
			decodeListener.onDecodeEnd();
		}
	}

	private byte[] pixelStack;
	private byte[] indexPixels;
	private byte[] suffix;
	private short[] prefix;

}
