/**
 *  Computes dynamic time warping on array of feature data
 *  in Utterances.
 *  Computes dynamic time warping on featues arrays and/or
 *  deltaFeature arrays.
 *  Use setFeatFlagFeatures and setFeatFlagDfeatures to indicate which
 *  features to use.
 *
 */
public class Dtw {

  static final int EUKLID=0;
  static final int CITYBLOCK=1;

  static final int FEAT=0;
  static final int DFEAT=1;
  static final int E=2;
  static final int DE=3;

  /**
   * Returned by dtw when one utterance is more than twice as long as the other.
   */
  public static final double NOMATCH = 100.0;

  static int verbose = 0;
  static int jump_width=3;
  static int distMode=EUKLID;   
  static int deltaOrd=2;

  /**
   * Bit FEAT selects features, bit DFEAT selects Dfeatures; when both are set their distances are
   * summed.
   */
  static java.util.BitSet featFlag = new  java.util.BitSet();
  static int[] upper;
  static int[] lower;

  /**
   * Filled only by dtwPath and replaced on every call; cells outside the warping band stay 0.0.
   */
  public static double accuScore[][];

  static public void SetVerbose(int v) {
    verbose = v;
  }
  
  public static void SetDeltaOrd(int i) {
    deltaOrd = i;
  }
  public static void SetJumpWidth(int i) {
    jump_width = i;
  }
  public static void SetCityBlock() {
    distMode = CITYBLOCK;
  }
  public static void SetEuklid() {
    distMode = EUKLID;
  }
  public static void setFeatFlagFeatures(){
    featFlag.set(FEAT);
  }
  public static void setFeatFlagDfeatures(){
    featFlag.set(DFEAT);
  }
  public static void clearFeatFlag(){
    // ANDing with an empty BitSet clears every bit, same as featFlag.clear().
    featFlag.and(new java.util.BitSet());
  }
  public static void clearFeatFlagFeatures(){
    featFlag.clear(FEAT);
  }
  public static void setFeatFlag(int i){
    featFlag.set(i);
  }

  public static void main(String []args){
    System.out.println("Bitset = " + featFlag);
    featFlag.set(FEAT);
    System.out.println("Bitset = " + featFlag);
    featFlag.set(DFEAT);
    System.out.println("Bitset = " + featFlag);
    featFlag.and(new java.util.BitSet());
    System.out.println("Bitset = " + featFlag);
  }

  /**
   * The longer utterance always becomes the first index, so the result is [longer][shorter]
   * regardless of argument order. No defaults are applied: with no flag set every cell is 0.0.
   */
  public static double[][] distArray(Utterance reference, Utterance test){
    if(test.nframe > reference.nframe) return distArray(test, reference);
    int n= reference.nframe;
    int n2=test.nframe;

    double[][] dist = new double[n][n2];

    for(int i=0; i< n; i++){

      for(int j=0; j< n2; j++){
        dist[i][j]=0.0;
        if(featFlag.get(FEAT)){
          dist[i][j] += dist(reference.features[i],
                             test.features[j]);
        }
        if(featFlag.get(DFEAT)){
          dist[i][j] += dist(reference.Dfeatures[i],
                             test.Dfeatures[j]);
        }

      }
    }
    return dist;
  }

  /**
   * Defaults to FEAT when neither flag is set, and computes delta features on demand, so it must
   * run before any Dfeatures access.
   */
  private static void setupDtw(Utterance reference, Utterance test){

    if(!(featFlag.get(FEAT) || featFlag.get(DFEAT))){
      System.out.println("featFlag is not initialized, setting FEAT");
      featFlag.set(FEAT);
    }
    if(featFlag.get(DFEAT)){
      if(! reference.Dfeat_init){
        reference.GetDeltaFeatures(deltaOrd);
      }
      if(! test.Dfeat_init){
        test.GetDeltaFeatures(deltaOrd);
      }
    }

  }

  /**
   * Linear comparison of references and test without time warping.
   * Number of frames in the reference and test utterance have to be equal 
   * for this comparison.
   * 
   * @return double distance
   */
  public static double linComp(Utterance reference, Utterance test){
    double dist=0.0;    

    // Swap before setupDtw so both utterances get delta features; the loop then reads test frames
    // up to reference.nframe, so unequal lengths overrun test.
    if(test.nframe > reference.nframe) return linComp(test, reference);

    setupDtw(reference, test);

    for(int i=0; i< reference.nframe; i++){
      if(featFlag.get(FEAT)){
        dist += dist(reference.features[i],
                     test.features[i]);
      }
      if(featFlag.get(DFEAT)){
        dist += dist(reference.Dfeatures[i],
                     test.Dfeatures[i]);
      }

    }
    // Mean per-frame distance over the reference frames.
    return dist/reference.nframe;
  }


  /**
   * Dynamic time warping of reference and test.
   * If the reference is shorter than the test, the two utterance
   * switch sides.
   * If the difference in length exceeds a factor of 2, return NOMATCH, 
   * as no acceptable warping exists.
   * 
   * @return double distance
   */
  public static double dtw(Utterance reference, Utterance test){
    if(test.nframe > reference.nframe) return dtw(test, reference);
    // The lower band at the last row is nframe/2-based, so beyond a 2:1 ratio no path reaches the
    // end cell.
    if(reference.nframe > 2*test.nframe) return NOMATCH;

    upper=getUpper(reference.nframe, test.nframe);
    lower=getLower(reference.nframe, test.nframe);

    int n1,n2;
    double min;
    n1= reference.nframe;  n2=test.nframe;

    setupDtw(reference, test);

    // Only two rows are kept: path0R is the previous reference frame, path1R the current one;
    // MAX_VALUE marks unreachable cells.
    double[] path0R =  new double[n2];
    double[] path1R =  new double[n2];

    path0R[0]=0.0;
    path1R[0]=java.lang.Double.MAX_VALUE;
    for(int i=1; i< n2; i++){
      path0R[i]=java.lang.Double.MAX_VALUE;
      path1R[i]=java.lang.Double.MAX_VALUE;
    }
    int nStep=0;
    if(featFlag.get(FEAT)){
      path0R[0] += dist(reference.features[0],
                       test.features[0]);
    }
    if(featFlag.get(DFEAT)){
      path0R[0] += dist(reference.Dfeatures[0],
                        test.Dfeatures[0]);
    }


    if(verbose >1 ) System.out.println("  0 <" + 0 + ">: " + path0R[0]);

    for(int i=0; i< n1-1; i++){
      if(verbose >1 )System.out.print(i + "<" + lower[i+1] + 
                                      "-" + upper[i+1] + ">");

      for(int j=lower[i+1]; j<= upper[i+1]; j++){ 
        // Predecessors come from the previous row within jump_width columns to the left, clipped
        // to that row's lower band edge.
        int k0 = j - jump_width; 
        if(k0<lower[i]) k0=lower[i]; 
        min = path0R[k0];
        // might be "less or equal": [ <= ]
        while(++k0<=j) {
          if(path0R[k0] < min) {min = path0R[k0];}
        }
        // Also allows a horizontal step within the current row from column j-1.
        if(j>0 && (path1R[j-1]<min))  min = path1R[j-1];

        path1R[j] = min;
        nStep++;

        if(featFlag.get(FEAT)){
          path1R[j] += dist(reference.features[i+1],
                           test.features[j]);
        }
        if(featFlag.get(DFEAT)){
          path1R[j] += dist(reference.Dfeatures[i+1],
                            test.Dfeatures[j]);
        }
        if(verbose >1 ) System.out.print(path1R[j] + " ");
      }
      if(verbose >1 )System.out.println(" ");

      // Copy only the banded columns; cells outside keep their older values.
      for(int j=lower[i+1]; j<= upper[i+1]; j++){
        path0R[j] = path1R[j];
      }
 
    }

    if(verbose >1 ) System.out.println("steps = " + nStep);

    // Normalised by the number of cells evaluated, not the path length, so the value depends on
    // band width.
    double dist = path0R[n2-1]/nStep;
    if(verbose >0 ) System.out.println("Dist DTW = " + dist);
    return dist;
  }
  
  /**
   * Compute upper warping limit
   * 
   * @param nRef = number of frames in the reference vector
   * @param nTest = number of frames in the test vector
   * @return int[nRef] upper warping limit for test axis as function of index in nRef
   */
  public static int[] getUpper(int nRef, int nTest){
    // Forward pass: the band can advance at most jump_width test frames per reference frame, e.g.
    // jump_width 3 gives 0,3,6,... capped at nTest-1.
    int[] upper = new int[nRef];
    upper[0] = 0;
    int i=1;
    for(i=1; i< nRef;i++){
      upper[i] = upper[i-1]+ jump_width;
      if(upper[i] > nTest-1) break;
    }
    for(;i<nRef; i++){
      upper[i] = nTest-1;
    }
    // Backward pass narrows the top near the end: up = nTest - ns/2 grows looser by one every two
    // rows from the last.
    int ns = 0;
    for(i=nRef-2; i>=0;i--){
      int up = nTest - (ns/2);
      ns++;
      if(up < upper[i])    upper[i] = up;
    }

    return upper;
  }
  
  /**
   * Compute lower warping limit
   * 
   * @param nRef = number of frames in the reference vector
   * @param nTest = number of frames in the test vector
   * @return int[nRef] lower warping limit for test axis as function of index in nRef
   */
  public static int[] getLower(int nRef, int nTest){
    int[] lower = new int[nRef];
    // Mirror of getUpper: walk back from the end cell by jump_width per row, floored at 0.
    lower[nRef-1] = nTest-1;
    int i=nRef -2;
    for(;i>= 0;i--){
      lower[i] = lower[i+1] - jump_width;
      if(lower[i] <= 0) break;
    }
    for(;i>=0; i--){
      lower[i] = 0;
    }
    // Slope limit of one test frame per two reference frames, e.g. row 7 has lower bound at least
    // 3.
    for(i=0; i< nRef; i++){
      if((i/2) > lower[i])    lower[i] = i/2;
    }
    return lower;
  }

  /**
   * Alignment path for dynamic time warping of reference and test.
   * If the reference is shorter than the test, the two utterance
   * switch sides.
   * 
   *
   * @return int[] warping path. Index i indicates
   *               position on reference, v(i) indicates corresponding
   *               position on test utterance
   */
  public static int[] dtwPath(Utterance reference, Utterance test){
    double bestDist;
    if(test.nframe > reference.nframe) return dtwPath(test, reference);
    int n1,n2;
    double min;
    n1= reference.nframe;  n2=test.nframe;

    double[] path0R =  new double[n2];
    double[] path1R =  new double[n2];

    if(!(featFlag.get(FEAT) || featFlag.get(DFEAT))){
      System.out.println("featFlag is not initialized, setting FEAT");
      featFlag.set(FEAT);
    }
    if(featFlag.get(DFEAT)){
      if(! reference.Dfeat_init){
        reference.GetDeltaFeatures(deltaOrd);
      }
      if(! test.Dfeat_init){
        test.GetDeltaFeatures(deltaOrd);
      }
    }
    int[] upper=getUpper(reference.nframe, test.nframe);
    int[] lower=getLower(reference.nframe, test.nframe);
    if(verbose>1){
      System.out.println("Nref  = " + reference.nframe);
      System.out.println("Ntest = " + test.nframe);
      for(int i=0; i< reference.nframe; i++){
        System.out.println(i + "<" + lower[i] + "-" + upper[i] + ">");
      }
    }

    // alignMatrix[i][j] holds the previous-row column chosen on the best diagonal step into cell
    // (i, j); horizontal steps are not recorded.
    int [][] alignMatrix = new int[n1][n2];

    accuScore =  new double[n1][n2];
 
    for(int i=1; i< n2; i++){
      path0R[i]=java.lang.Double.MAX_VALUE;
      path1R[i]=java.lang.Double.MAX_VALUE;
    }

    path0R[0]=0.0;
    path1R[0]=java.lang.Double.MAX_VALUE;
    if(featFlag.get(FEAT)){
      path0R[0] += dist(reference.features[0],
                       test.features[0]);
    }
    if(featFlag.get(DFEAT)){
      path0R[0] += dist(reference.Dfeatures[0],
                        test.Dfeatures[0]);
    }
    accuScore[0][0] = path0R[0];

    if(verbose >1 ) System.out.println("  0 <" + 0 + ">: " + path0R[0]);

    for(int i=0; i< n1-1; i++){
      if(verbose >1 )System.out.print(i + "<" + lower[i+1] + 
                                      "-" + upper[i+1] + ">");

      for(int j=lower[i+1]; j<= upper[i+1]; j++){ 
        int k0 = j - jump_width; 
        if(k0<lower[i]) k0=lower[i]; 
	min = path0R[k0];
        alignMatrix[i+1][j] = k0;
        // might be "less or equal": [ <= ]
	while(++k0<=j) {
          if(path0R[k0]<min) {
            min = path0R[k0];
            alignMatrix[i+1][j] = k0;
          }
        }
        if(j>0 && (path1R[j-1]<min))  min = path1R[j-1];

        path1R[j] = min;

        if(featFlag.get(FEAT)){
          path1R[j] += dist(reference.features[i+1],
                           test.features[j]);
        }
        if(featFlag.get(DFEAT)){
          path1R[j] += dist(reference.Dfeatures[i+1],
                            test.Dfeatures[j]);
        }
        accuScore[i+1][j] = path1R[j];
        if(verbose>1 )System.out.print(path1R[j] + " ");
      }
      if(verbose >1 )System.out.println(" ");
      for(int j=lower[i+1]; j<= upper[i+1]; j++){
         path0R[j] = path1R[j];
      }
    }
    if(verbose>1){
      for(int i=0; i< n1; i++){
        System.out.print("[" + i + "]: ");
        for(int j=0; j< n2; j++){
          System.out.print(" " + alignMatrix[i][j]);
        }
        System.out.println(" ");
      }
    }
    bestDist = path0R[n2-1];
    // Normalised by n1+n2, unlike dtw which divides by step count.
    double dist = bestDist /(n1+n2);
    System.out.println("Dist DtwPath = " + dist);

    int[] warpPath = new int[n1];
    warpPath[n1-1] = n2-1;
    // Backtrack from the end cell; row 0 is pinned to column 0.
    for(int i=n1-2; i>0; i--){
      if(verbose >1 )System.out.println("path[" + (i+1) + "]=" + warpPath[i+1]);
      warpPath[i] = alignMatrix[i+1][warpPath[i+1]];
    }
    warpPath[0] = 0;

    return warpPath;
  }


  static double dist(double[] val1, double[] val2){
    int i;
    double dist=0.0;
    if(distMode==EUKLID){
      for(i=0; i< val1.length; i++){
        dist += (val1[i]-val2[i])*(val1[i]-val2[i]);
      }
    } else if(distMode == CITYBLOCK){
      for(i=0; i< val1.length; i++){
        dist += Math.abs(val1[i]-val2[i]);
      }
    }
    return dist;
  }
}
