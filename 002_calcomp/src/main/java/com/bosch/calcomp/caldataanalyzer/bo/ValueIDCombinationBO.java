/*
 * Groups dataset records by the exact array of value IDs they carry and counts how many records
 * share each array. setValueIdCombination reads the record lists from the shared DataHolder and
 * turns each record into a long[] through fetchValueIDs. It keys each array by Arrays.hashCode,
 * probing upward when two different arrays collide, and stores the resulting map back into the
 * DataHolder. For DatasetInfoVO records, the array order follows the analysis label list held in
 * the DataHolder, so that list must already be set before the call.
 */
package com.bosch.calcomp.caldataanalyzer.bo;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.ValueIDCombinationVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueIDCombinationBO {

	/*
	 * Data Holder
	 */
	private final DataHolder dataHolder;

	/**
	 * Constructor Initialising the input parameters
	 * 
	 * @param dataHolder
	 */
	public ValueIDCombinationBO(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	/**
	 * Finding value id combinations and storing it,if dataset parser module has
	 * added any record
	 * 
	 * @return boolean
	 * @throws CalDataAnalyzerException
	 */
	@SuppressWarnings("unchecked")
	public boolean setValueIdCombination() throws CalDataAnalyzerException {

		// Stays null, and is never published, when no records are found.
		Map<Integer, ValueIDCombinationVO> recordIdMap = null;

		// Records from the five sources are appended in a fixed order: Villa, Easee, Flow5,
		// WebFlow, then file records. This order decides which of two colliding arrays claims the
		// lower key.
		List<IDatasetRecord> datasetRecordList = new ArrayList<>();
		boolean isSuccessfull = false;
		try {
			List<DatasetInfoVO> datasetInfoVOList = (List<DatasetInfoVO>) dataHolder
					.getAttribute(DataHolder.getDataset_Info_Vo_List());
			// A non-empty DatasetInfoVO list takes precedence; the five record lists are then not
			// read at all.
			if ((datasetInfoVOList != null)
					&& (datasetInfoVOList.size() != 0)) {
				datasetRecordList.addAll(datasetInfoVOList);
			} else {

				List<VillaRevisionRecord> revisionList = (List<VillaRevisionRecord>) dataHolder
						.getAttribute(DataHolder
								.getVilla_Dataset_Record_List());
				List<EaseeDstRecord> easeeRevisionList = (List<EaseeDstRecord>) dataHolder
						.getAttribute(DataHolder.getEasee_Dataset_Record_List());
				List<Flow5DatasetRecord> flow5RevisionList = (List<Flow5DatasetRecord>) dataHolder
						.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
				List<WebFlowDatasetRecord> webFlowRevisionList = (List<WebFlowDatasetRecord>) dataHolder
						.getAttribute(DataHolder.getWebFlow_Dataset_Record_List());

				if ((revisionList != null) && (revisionList.size() != 0)) {
					datasetRecordList.addAll(revisionList);
				}
				if ((easeeRevisionList != null)
						&& (easeeRevisionList.size() != 0)) {
					datasetRecordList.addAll(easeeRevisionList);
				}
				if ((flow5RevisionList != null)
						&& (flow5RevisionList.size() != 0)) {
					datasetRecordList.addAll(flow5RevisionList);
				}
				if ((webFlowRevisionList != null)
						&& (webFlowRevisionList.size() != 0)) {
					datasetRecordList.addAll(webFlowRevisionList);
				}
				List<FileDatasetRecord> fileRecordList = (List<FileDatasetRecord>) dataHolder
						.getAttribute(DataHolder.getFile_Dataset_Record_List());
				if ((fileRecordList != null) && (fileRecordList.size() != 0)) {
					datasetRecordList.addAll(fileRecordList);
				}
			}
			if (datasetRecordList.size() != 0) {
				recordIdMap = new HashMap<Integer, ValueIDCombinationVO>();
				// Maps each assigned key to the array that owns it, so the probe loop can tell a
				// real repeat from a hash collision. Example: if arrays A and B both hash to 17, A
				// takes 17 and B moves to 18. A later copy of B then steps past 17, because it
				// does not match A, and reuses 18.
				Map<Integer, long[]> keyValueIdMap = new HashMap<Integer, long[]>();
				long[] valuIds = null;
				for (IDatasetRecord iDatasetRecord : datasetRecordList) {
					IDatasetRecord datasetRecord = iDatasetRecord;
					valuIds = this.fetchValueIDs(datasetRecord);
					int hashID = Arrays.hashCode(valuIds);
					// Distinct arrays whose hashes coincide move on to the next free key.
					while (keyValueIdMap.containsKey(hashID)
							&& !Arrays.equals(keyValueIdMap.get(hashID), valuIds)) {
						hashID++;
					}
					keyValueIdMap.put(hashID, valuIds);

					// The empty-map branch and the not-found branch both create a fresh
					// combination for the key.
					if (recordIdMap.size() == 0) {

						recordIdMap.put(hashID,
								this.createValueIDCombination(valuIds));

					}

					// if recordId is already present increase the count
					// Otherwise put the new combination
					else if (recordIdMap.containsKey(hashID)) {
						// A repeated array updates the existing VO in place by adding one to its
						// count; the put stores the same object under the same key.
						ValueIDCombinationVO recordID = recordIdMap
								.get(hashID);
						int count = recordID.getCount();
						recordID.setCount(count + 1);
						recordIdMap.put(hashID, recordID);
					}
					// if the record id not found
					else {
						recordIdMap.put(hashID,
								this.createValueIDCombination(valuIds));
					}
				}
				// Reached only when at least one record existed; otherwise the attribute is left
				// untouched and the method returns false.
				dataHolder.setAttribute(
						DataHolder.getDifferent_Value_Id_Combination(),
						recordIdMap);
				isSuccessfull = true;
			} else {
				LoggerUtil.getLogger().info("no value ids combination in the datasets list.");
			}
		} catch (Exception e) {
			// Any failure is logged as fatal and rethrown wrapped with code -6999. This includes a
			// ClassCastException from an attribute of an unexpected type and a null label list in
			// fetchValueIDs.
			LoggerUtil.getLogger().fatal(
					"Problem occured while creating the Value ID "
							+ "combination - " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"Problem occured while creating the Value ID "
							+ "combination - ",
					-6999,
					e);
		}
		return isSuccessfull;
	}

	/**
	 * finding the value id from the dataset record
	 * 
	 * @param datasetRecord
	 * @return
	 */
	private long[] fetchValueIDs(IDatasetRecord datasetRecord) {
		// Remains null for a record that is none of the six handled types.
		long[] valueIDs = null;

		if (datasetRecord instanceof VillaRevisionRecord) {
			VillaRevisionRecord villaRevisionRecord = (VillaRevisionRecord) datasetRecord;
			valueIDs = villaRevisionRecord.getValueIDs();
		} else if (datasetRecord instanceof EaseeDstRecord) {
			EaseeDstRecord easeeDstRecord = (EaseeDstRecord) datasetRecord;
			valueIDs = easeeDstRecord.getValueIDs();
		} else if (datasetRecord instanceof Flow5DatasetRecord) {
			Flow5DatasetRecord flow5Record = (Flow5DatasetRecord) datasetRecord;
			valueIDs = flow5Record.getValueIDs();
		} else if (datasetRecord instanceof WebFlowDatasetRecord) {
			WebFlowDatasetRecord webFlowRecord = (WebFlowDatasetRecord) datasetRecord;
			valueIDs = webFlowRecord.getValueIDs();
		} else if (datasetRecord instanceof FileDatasetRecord) {
			valueIDs = ((FileDatasetRecord) datasetRecord).getValueIDs();
		} else if (datasetRecord instanceof DatasetInfoVO) {

			DatasetInfoVO datasetInfoVOList = (DatasetInfoVO) datasetRecord;

			@SuppressWarnings("unchecked")
			List<String> labelnames = (List<String>) dataHolder
					.getAttribute(DataHolder.getLabel_List_For_Analysis());
			// The array length equals the number of analysis labels, and position j holds the
			// value ID of label j. Labels absent from the record's map keep the default 0.
			// Example: labels [A, B, C] with map {A=5, C=9} give [5, 0, 9].
			valueIDs = new long[labelnames.size()];

			for (int j = 0; j < labelnames.size(); j++) {
				String labelname = labelnames.get(j);

				if (datasetInfoVOList.getLabelValueIdMap().containsKey(
						labelname)) {
					valueIDs[j] = datasetInfoVOList.getLabelValueIdMap().get(
							labelname);
				}
			}
		}
		return valueIDs;
	}

	/**
	 * Method for creating the new value-id combination for the given value-ids
	 * 
	 * @param valuIds
	 * @return
	 */
	private ValueIDCombinationVO createValueIDCombination(long[] valuIds) {
		// Only the value IDs are set here; the count keeps whatever initial value
		// ValueIDCombinationVO gives it.
		ValueIDCombinationVO valueIDCombinationVOrecordID = new ValueIDCombinationVO();
		valueIDCombinationVOrecordID.setValueIDs(valuIds);
		return valueIDCombinationVOrecordID;
	}

}
