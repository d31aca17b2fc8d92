// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class FragmentState {
    public SampleDefaults header;
    public EncryptionBox encryptionBox;
    public AtomReader encryptionData;
    public int[] runSampleCounts;
    public boolean[] syncFlags;
    public boolean[] subsampleEncryption;
    public boolean definesEncryptionData;
    public boolean encryptionDataPending;
    public int runCount;
    public long nextDecodeTime;
    public boolean nextDecodeTimeSet;
}
