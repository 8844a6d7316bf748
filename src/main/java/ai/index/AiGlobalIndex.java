/*
 * Shared constants for the index code: string keys, numeric thresholds, integer type codes and a
 * debug level, all inherited by any class implementing this interface along with those of
 * AiGlobalBP; PageRank reads DAMPING_FACTOR and _DEBUG_LEVEL from here.
 */
package ai.index;

import ai.bp.AiGlobalBP;

public interface AiGlobalIndex extends AiGlobalBP
{
    String MATRIX_LIST_SIZE 	        = "MATRIX_LIST_SIZE";
    String KEYWORD 				        = "KEYWORD";
    String DESC 				        = "DESC";
    String PART_MATRIX_K 		        = "PART_MATRIX_K";
    String PART_MATRIX_M		        = "PART_MATRIX_M";
    /**
     * These two values hold the same text as the literal keys PageRank.initMatrixM puts into each
     * mapper's parameter map.
     */
    String WEIGHT_VALUE_MAP 	        = "WEIGHT_VALUE_MAP";
    String SUB_ID_MAP 			        = "SUB_ID_MAP";
    String SUB_MAT_ROW_INDEX            = "SUB_MAT_ROW_INDEX";
    String SUB_MAT_ROW_SIZE             = "SUB_MAT_ROW_SIZE";
    String SUB_MAT_COLUMN_INDEX         = "SUB_MAT_COLUMN_INDEX";
    String SUB_MAT_COLUMN_SIZE          = "SUB_MAT_COLUMN_SIZE";
    String PART_K_ROW                   = "PART_K_ROW";
    String NORMAL_PART_K_COLUMN         = "NORMAL_PART_K_COLUMN";
    String LAST_PART_K_COLUMN           = "LAST_PART_K_COLUMN";
    String SUM		                    = "SUM";
    String DAMPING_FACTOR_KEY 	        = "DAMPING_FACTOR";

    String MATRIX_COORDINATES       = "COORDINATES";

    String STAT_ITEM_VALUE          = "VALUE";
    String STAT_DESCRIPTION         = "DESCRIPTION";
    String STAT_THRESHOLD           = "THRESHOLD";
    String STAT_ITEM                = "ITEM";

    /**
     * Fixed damping weight of 0.8, the beta of PageRank and PageRankMR.
     */
    double DAMPING_FACTOR 		    = 0.8;

    int[] SUB_MATRIX_SIZE = {16, 32, 64, 128, 256};

    String THICK = "THICK";
    String ASPECT_NAME_MAP = "ASPECT_NAME_MAP";

    /**
     * The index type codes run 0 to 2, and the default is the question code, 0.
     */
    int QA_INDEX_TYPE_QUESTION =0;
    int QA_INDEX_TYPE_ANSWER = 1;
    int QA_INDEX_TYPE_BOTH = 2;
    int QA_INDEX_TYPE_DEFAULT = QA_INDEX_TYPE_QUESTION;

    int QA_TYPE_TEXT = 1;
    int QA_TYPE_SQL = 2;
    int QA_TYPE_JSON = 3;

    double QA_SIMILARITY_THRESHOLD = 0.87;
    /**
     * The minimum threshold is defined from the threshold, so it follows any change to it.
     */
    double QA_SIMILARITY_MIN_THRESHOLD = QA_SIMILARITY_THRESHOLD;
    double QA_SIMILARITY_RATIO = 0.85;
    double QA_SIMILARITY_MIN_RATIO = 0.85;

    double SQL_QA_SIMILARITY_THRESHOLD = 0.35;
    double SQL_QA_SIMILARITY_MIN_THRESHOLD = SQL_QA_SIMILARITY_THRESHOLD;
    double SQL_QA_SIMILARITY_RATIO = 0.85;
    double SQL_QA_SIMILARITY_MIN_RATIO = 0.85;

    int FILTER_BY_LIST = 1;
    int FILTER_BY_MR = 2;
    int FILTER_BY_DEFAULT = FILTER_BY_LIST;

    /**
     * PageRank's static block compares this level against 1 to 5 to switch on its debug flags.
     */
    int _DEBUG_LEVEL                = AiGlobalBP._DEBUG_LEVELS[13];

}
