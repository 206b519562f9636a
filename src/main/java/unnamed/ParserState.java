/*
 * State that a message parser keeps on the CodedInputStream it reads from. The readers here leave
 * it unset; a parser that uses it sets it.
 */
package unnamed;

public final class ParserState {
}
