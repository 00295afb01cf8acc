package app.cache.database;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads SQL scripts.
 */
public class SqlScriptLoader {
	public Context context;
	
	public SqlScriptLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Splits the input string into separate SQL statements.
	 *
	 * @param input String that is split into SQL statements.
	 * @return List with the split SQL statements
	 */
	public ArrayList<String> splitStatements(String input) {
		// SQL parsing finite state machine:
		// (0) OUTSIDE - the initial state, used outside of quoted strings, blocks and comments.
		// (1) STRING1 - used to indicate the string inside the double quotes
		// (2) STRING2 - used to indicate the string inside the single quotes
		// (3) BLOCK - used to indicate a BEGIN ... END block
		// (4) COMMENT1 - used to indicate a single-line comment (started on --, ends with newline)
		// (5) COMMENT2 - used to indicate a multi-line comment (started on /* and ended with */)
		int stmtState = 0;
		// state to return to when the current comment ends (OUTSIDE or BLOCK)
		int commentReturnState = 0;
		// variable to store tokens that need to be preserved (like single word declarations).
		StringBuffer currentToken = new StringBuffer();
		// variable that is used to store current statement
		StringBuffer stmt = new StringBuffer();
		// Statements are returned in input order, each still ending with its semicolon; a trailing
		// fragment without one is returned as the last entry.
		ArrayList<String> statements = new ArrayList<String>();
		// iterate over characters of input string
		for (int i = 0; i < input.length(); i++) {
			// current character
			char ch = input.charAt(i);
			if (ch == '\n' || ch == '\r' || ch == '-' || ch == '/' || ch == '*')
			// if current character is '\r' or '\n' or '-' or '/' or '*'
			{
				switch (ch) {
				case '\n':
					// handle new line
					if (stmtState == 0) {
						// A newline after BEGIN inside a statement (a trigger body) enters BLOCK, so
						// the semicolons up to the matching END do not split the statement; BEGIN as
						// the first word starts a transaction and stays a statement of its own.
						if (currentToken.toString().equalsIgnoreCase("BEGIN") && stmt.toString().trim().length() > 0) {
							stmtState = 3;
						}
					}
					// Newlines outside COMMENT1 flush the token into the statement, keeping line
					// breaks in the output; the newline that ends COMMENT1 is dropped.
					if (stmtState != 4) {
						// also append the new-line character.
						currentToken.append(ch);
						stmt.append(currentToken);
						currentToken.delete(0, currentToken.length());
						break;
					}
					// end of COMMENT1
					stmtState = commentReturnState;
					break;
				case '\r':
					// carriage returns are dropped
					break;
				case '-':
					// if current state is OUTSIDE or BLOCK
					if (stmtState == 0 || stmtState == 3) {
						// try getting second '-'
						if (input.charAt(i + 1) == '-') {
							// change state to COMMENT1
							i++;
							// Looking one character ahead throws StringIndexOutOfBoundsException
							// when '-' is the last character of the input; the same holds for '/'
							// and '*' below.
							commentReturnState = stmtState;
							stmtState = 4;
							break;
						}
					}
					// keep the character unless inside a comment
					if (stmtState <= 3) {
						currentToken.append(ch);
					}
					break;
				case '/':
					// if current state is OUTSIDE or BLOCK
					if (stmtState == 0 || stmtState == 3) {
						// try getting second '*'
						if (input.charAt(i + 1) == '*') {
							// switch state to COMMENT2
							i++;
							// COMMENT2 returns to the state it was entered from, so a block
							// comment inside BEGIN ... END keeps the parser in BLOCK.
							commentReturnState = stmtState;
							stmtState = 5;
							break;
						}
					}
					// keep the character unless inside a comment
					if (stmtState <= 3) {
						currentToken.append(ch);
					}
					break;
				case '*':
					// if state is COMMENT2
					if (stmtState == 5) {
						// if next character is '/'
						if (input.charAt(i + 1) == '/') {
							// end of COMMENT2
							i++;
							stmtState = commentReturnState;
							break;
						}
					}
					// keep the character unless inside a comment
					if (stmtState <= 3) {
						currentToken.append(ch);
					}
					break;
				}
			} else if (stmtState >= 4) {
				// characters inside comments are skipped
			} else if (ch == '\"') {
				if (stmtState == 0) {
					stmtState = 1;
				} else if (stmtState == 1) {
					// check if string is not escaped and if so finish unquoting
					// process. To check if string is escaped check count of
					// backslashes preceeding '"' character.
					if (input.charAt(i - 1) != '\\' || input.charAt(i - 2) == '\\') {
						stmtState = 0;
					}
				}
				currentToken.append(ch);
			} else if (ch == '\'') {
				if (stmtState == 0) {
					stmtState = 2;
				} else if (stmtState == 2) {
					// check if string is not escaped and if so finish unquoting
					// process. To check if string is escaped check count of
					// backslashes preceeding ''' character.
					if (input.charAt(i - 1) != '\\' || input.charAt(i - 2) == '\\') {
						stmtState = 0;
					}
				}
				currentToken.append(ch);
			} else if (ch == '\t' || ch == ' ') {
				if (stmtState == 0) {
					// BEGIN counts as a keyword only as a whole token followed by whitespace or a
					// newline, so a word such as BEGINNING does not start a block, and only after
					// the statement's first word, so "BEGIN TRANSACTION;" does not either.
					if (currentToken.toString().equalsIgnoreCase("BEGIN") && stmt.toString().trim().length() > 0) {
						stmtState = 3;
					}
				}
				currentToken.append(ch);
				stmt.append(currentToken);
				currentToken.delete(0, currentToken.length());
			} else if (ch == ';') {
				// extra checking is required so that the block can properly be
				// handled
				if (stmtState == 3) {
					// Inside a block only "END;" written with no space before the semicolon closes
					// the block; "END ;" leaves the parser in BLOCK.
					if (currentToken.toString().equalsIgnoreCase("END")) {
						stmtState = 0;
					}
				}
				if (stmtState > 0) {
					currentToken.append(ch);
				} else {
					currentToken.append(ch);
					stmt.append(currentToken);
					// skip empty statements
					if (stmt.toString().trim().length() > 0) {
						statements.add(stmt.toString());
					}
					currentToken.delete(0, currentToken.length());
					stmt.delete(0, stmt.length());
				}
			} else {
				// append character as a part of current token (token string in
				// SQL terminology)
				currentToken.append(ch);
			}
		}
		// append remaining token
		if (currentToken.length() > 0) {
			stmt.append(currentToken);
		}
		if (stmt.toString().trim().length() > 0) {
			statements.add(stmt.toString());
		}
		return statements;
	}
	
	/**
	 * Reads an asset into a <code>String</code>.
	 * 
	 * @param name Asset name.
	 * @throws IOException When file could not be read.
	 */
	public String readAsset(String name) throws IOException {
		// A missing or unopenable asset returns an empty string instead of throwing; only read
		// errors after opening reach the caller.
		AssetManager assets = context.getAssets();
		InputStream fis = null;
		StringBuffer script = new StringBuffer();
		
		try {
			fis = assets.open(name);
		} catch( IOException e ) {
		}
		
		if( fis != null ) {
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int read;
			
			// The chunks are decoded together, so a multi-byte UTF-8 character split across the
			// 1024-byte boundary stays whole. The stream is never closed.
			while( (read = fis.read(buffer)) > 0 ) {
				bytes.write(buffer, 0, read);
			}
			script.append(bytes.toString("UTF-8"));
		}
		
		return script.toString();
	}
}
