package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.decoder.Version;

public final class QrMatrixDecoder {

  public final BitMatrix mappingBitMatrix;
  public final BitMatrix fileBitMatrix;
  public final Version version;

  /**
   * @param bitMatrix Matrix read from the barcode image
   * @throws FormatException if dimensions do not match any defined Data Matrix Version
   */
  public QrMatrixDecoder(BitMatrix bitMatrix) throws FormatException {
    int dimensions = bitMatrix.getHeight();
    // Height must be even and between 8 and 144 inclusive; anything else throws before any version
    // lookup.
    if (dimensions < 8 || dimensions > 144 || (dimensions & 0x01) != 0) {
      throw FormatException.getFormatInstance();
    }

    // The version must be set first, because remapMatrix reads its dimensions and block sizes.
    this.version = readVersion(bitMatrix);
    this.mappingBitMatrix = remapMatrix(bitMatrix);
    // Starts all clear and matches the mapping matrix in size; each module read sets its bit here,
    // so sweeps can skip modules already used.
    this.fileBitMatrix = new BitMatrix(mappingBitMatrix.getWidth(), mappingBitMatrix.getHeight());
  }

  /**
   * Creates the version object based on the dimension of the original bit matrix from
   * the Data Matrix storage.
   *
   * @param bitMatrix Original Data Matrix storage dimensions
   * @return Version object matching the input matrix
   * @throws FormatException if dimensions do not match any defined Data Matrix Version
   */
  public static Version readVersion(BitMatrix bitMatrix) throws FormatException {
    int numRows = bitMatrix.getHeight();
    int numColumns = bitMatrix.getWidth();
    return Version.getVersionForDimensions(numRows, numColumns);
  }

  /**
   * Creates a new mapping matrix in memory based on the file bit matrix that has
   * the alignment and finder patterns removed. The content of the passing matrix
   * is preserved in sections and copied into a smaller matrix without any alignment
   * information.
   *
   * @param bitMatrix Matrix read from the barcode image
   * @return bitMatrix that has the surrounding patterns and finders removed
   */
  public final BitMatrix remapMatrix(BitMatrix bitMatrix) {
    int height = this.version.getSymbolSizeRows();
    int width = this.version.getSymbolSizeColumns();
    int dataRegionSizeHeight = this.version.getDataRegionSizeRows();
    int dataRegionSizeWidth = this.version.getDataRegionSizeColumns();

    // Only the height is checked against the version; the width is taken from the version as
    // given.
    if (bitMatrix.getHeight() != height) {
      throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
    }

    // For example, height 12 with block height 10 gives 1 region, so the new matrix is 10 tall and
    // source rows 1 to 10 go to rows 0 to 9.
    int dataRegionsHeight = height / dataRegionSizeHeight;
    int dataRegionsWidth = width / dataRegionSizeWidth;
    int totalHeight = dataRegionsHeight * dataRegionSizeHeight;
    int totalWidth = dataRegionsWidth * dataRegionSizeWidth;
    BitMatrix newMatrix = new BitMatrix(totalWidth, totalHeight);

    // Each source region has a one-module border on every side, which is dropped, so a region
    // takes block size plus 2.
    int originBlockMargin = 1;
    int originBlockSize = originBlockMargin + dataRegionSizeHeight + originBlockMargin;
    int originBlockWidth = originBlockMargin + dataRegionSizeWidth + originBlockMargin;

    for (int j = 0; j < dataRegionsHeight; j++) {
      int originBaseY = j * originBlockSize;
      int targetBaseY = j * dataRegionSizeHeight;
      for (int i = 0; i < dataRegionsWidth; i++) {
        int originBaseX = i * originBlockWidth;
        int targetBaseX = i * dataRegionSizeWidth;
        for (int y = 0; y < dataRegionSizeHeight; y++) {
          // The + 1 skips the top border of this region; the same applies to sourceX below.
          int sourceY = originBaseY + 1 + y;
          int targetY = targetBaseY + y;
          for (int x = 0; x < dataRegionSizeWidth; x++) {
            int sourceX = originBaseX + 1 + x;
            // Only set modules are written, because a new matrix starts with every module clear.
            if (bitMatrix.get(sourceX, sourceY)) {
              int newMatrixX = targetBaseX + x;
              int newMatrixY = targetY;
              newMatrix.set(newMatrixX, newMatrixY);
            }
          }
        }
      }
    }

    return newMatrix;
  }

  /**
   * <p>Reads Data Matrix codewords from the bit matrix.</p>
   *
   * @return bytes encoded within the Data Matrix Code
   * @throws FormatException if the exact number of bytes expected is not read
   */
  public byte[] readCodewords() throws FormatException {

    byte[] result = new byte[version.getTotalCodewords()];
    // The placement sweep starts at row 4, column 0 of the mapping matrix.
    int row = 4;
    int column = 0;

    int numRows = mappingBitMatrix.getHeight();
    int numColumns = mappingBitMatrix.getWidth();

    // Each corner pattern is read at most once; these flags stop a later pass from reading it
    // again.
    boolean corner1Read = false;
    boolean corner2Read = false;
    boolean corner3Read = false;
    boolean corner4Read = false;

    int resultOffset = 0;

    // Read all of the codewords
    do {
      // Check the four corner cases
      if ((row == numRows) && (column == 0) && !corner1Read) {
        result[resultOffset++] = (byte) readCorner1(numRows, numColumns);
        row -= 2;
        column += 2;
        corner1Read = true;
      } else if ((row == numRows - 2) && (column == 0) && ((numColumns & 0x03) != 0) &&
          !corner2Read) {
        result[resultOffset++] = (byte) readCorner2(numRows, numColumns);
        row -= 2;
        column += 2;
        corner2Read = true;
      } else if ((row == numRows + 4) && (column == 2) && ((numColumns & 0x07) == 0) &&
          !corner3Read) {
        result[resultOffset++] = (byte) readCorner3(numRows, numColumns);
        row -= 2;
        column += 2;
        corner3Read = true;
      } else if ((row == numRows - 2) && (column == 0) && ((numColumns & 0x07) == 4) &&
          !corner4Read) {
        result[resultOffset++] = (byte) readCorner4(numRows, numColumns);
        row -= 2;
        column += 2;
        corner4Read = true;
      } else {
        // Sweep upward diagonally to the right
        do {
          // Positions outside the grid, or already marked by a corner read, are skipped and give
          // no codeword.
          if ((row < numRows) && (column >= 0) && !fileBitMatrix.get(column, row)) {
            result[resultOffset++] = (byte) readUtahBits(row, column, numRows, numColumns);
          }
          row -= 2;
          column += 2;
        } while (row >= 0 && (column < numColumns));
        // Moves from the point past the upward sweep to the start of the next downward sweep.
        row += 1;
        column += 3;

        // Sweep downward diagonally to the left
        do {
          if ((row >= 0) && (column < numColumns) && !fileBitMatrix.get(column, row)) {
            result[resultOffset++] = (byte) readUtahBits(row, column, numRows, numColumns);
          }
          row += 2;
          column -= 2;
        } while (row < numRows && (column >= 0));
        row += 3;
        column += 1;
      }
    } while (row < numRows || column < numColumns);

    // Fewer codewords than the version expects means the grid did not match, so this is a format
    // error.
    if (resultOffset != version.getTotalCodewords()) {
      throw FormatException.getFormatInstance();
    }
    return result;
  }

  /**
   * Reads the 8 bits of the special corner condition 1.
   *
   * @param numRows Number of rows in the module matrix
   * @param numColumns Number of columns in the module matrix
   * @return byte from the utah shape
   */
  public final int readCorner1(int numRows, int numColumns) {
    int currentByte = 0;
    currentByte |= (readModule(numRows - 1, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 1, 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 1, 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(1, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(2, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(3, numColumns - 1, numRows, numColumns) ? 1 : 0);

    return currentByte;
  }

  /**
   * Reads the 8 bits of the special corner condition 2.
   *
   * @param numRows Number of rows in the module matrix.
   * @param numColumns Number of columns in the module matrix.
   * @return byte from the Utah shape.
   */
  public final int readCorner2(int numRows, int numColumns) {
    int currentByte = 0;
    currentByte |= (readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 2, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 1, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 4, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 3, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(1, numColumns - 1, numRows, numColumns) ? 1 : 0);

    return currentByte;
  }

  /**
   * Reads the 8 bits of the special corner condition 3.
   *
   * @param numRows Number of rows in the module matrix.
   * @param numColumns Number of columns in the module matrix.
   * @return byte from the Utah shape.
   */
  public final int readCorner3(int numRows, int numColumns) {
    int currentByte = 0;
    currentByte |= (readModule(numRows - 1, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 1, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 3, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(1, numColumns - 3, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(1, numColumns - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(1, numColumns - 1, numRows, numColumns) ? 1 : 0);

    return currentByte;
  }

  /**
   * Reads the 8 bits of the special corner condition 4.
   *
   * @param numRows Number of rows in the module matrix.
   * @param numColumns Number of columns in the module matrix.
   * @return byte from the Utah shape.
   */
  public final int readCorner4(int numRows, int numColumns) {
    int currentByte = 0;
    currentByte |= (readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 2, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(numRows - 1, 0, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(0, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(1, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(2, numColumns - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(3, numColumns - 1, numRows, numColumns) ? 1 : 0);

    return currentByte;
  }

  /**
   * Marks the module as read in the file matrix and returns its value in the mapping matrix,
   * wrapping negative coordinates around to the other side of the data grid.
   *
   * @param row Row to obtain the module from within the data matrix.
   * @param column Column to obtain the module from within the data matrix.
   * @param numRows Total data rows.
   * @param numColumns Total data columns.
   * @return true for black modules, false otherwise.
   */
  public final boolean readModule(int row, int column, int numRows, int numColumns) {
    // Wraps a negative row to the bottom and shifts the column. For example, with 10 rows, row -1
    // becomes row 9 and the column moves by 4 - (14 % 8) = -2.
    if (row < 0) {
      row += numRows;
      column += 4 - ((numRows + 4) % 8);
    }
    // A column wraps the same way. With 12 columns, (16 % 8) is 0, so the row moves down by 4.
    if (column < 0) {
      column += numColumns;
      row += 4 - ((numColumns + 4) % 8);
    }
    // The module is marked as used before it is read, so the sweep in readCodewords will not use
    // it again.
    fileBitMatrix.set(column, row);
    return mappingBitMatrix.get(column, row);
  }

  /**
   * Reads the 8 bits of the utah-shaped module grid whose bottom right module is at
   * row, column.
   *
   * @param row Row used to start the module grid.
   * @param column Column used to start the module grid.
   * @param numRows Number of rows in the binMatrix.
   * @param numColumns Number of columns in the binMatrix.
   * @return byte from the utah shape.
   */
  public final int readUtahBits(int row, int column, int numRows, int numColumns) {
    int currentByte = 0;

    currentByte |= (readModule(row - 2, column - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row - 2, column - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row - 1, column - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row - 1, column - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row - 1, column, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row, column - 2, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row, column - 1, numRows, numColumns) ? 1 : 0);
    currentByte <<= 1;
    currentByte |= (readModule(row, column, numRows, numColumns) ? 1 : 0);

    return currentByte;
  }

  public Version getVersion() {
    return version;
  }
}
