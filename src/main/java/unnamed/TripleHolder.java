package unnamed;

/**
 * Holds three parts as passed to the constructor, nulls included. The fields are final.
 */
public final class TripleHolder {
  /** Первый подкомпонент */
  public final tk0 firstPart;
  /** Второй подкомпонент */
  public final jj secondPart;
  /** Третий подкомпонент */
  public final kj thirdPart;

  public TripleHolder(tk0 part1, jj part2, kj part3) {
    this.firstPart = part1;
    this.secondPart = part2;
    this.thirdPart = part3;
  }
}
