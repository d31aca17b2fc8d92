// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.ArrayList;

public class PeriodList extends ArrayList {}
