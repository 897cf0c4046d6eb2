/*
 * Defines a nested protobuf-nano message tree with a fixed hand-written wire layout. A Batch holds
 * an optional Header2 and a list of Trace entries. Each Trace holds Segment messages, each Segment
 * holds Record points, and each Record holds Label and Dimension messages alongside lists of
 * doubles. Every class follows one pattern: setters raise a has-flag, getSerializedSize sums the
 * bytes of the present fields and caches the total, writeTo emits those fields in the same order,
 * and readFrom loops over input tags, dispatching to the setters and adders. List fields start as
 * shared immutable empty lists and are swapped for an ArrayList on the first add.
 */
package com.baidu.c.a.cache;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Root message: field 1 is an optional Header2 and field 2 repeats Trace entries. Sizing, writing
 * and reading all visit these two fields in ascending field order.
 */
public final class Batch extends MessageNano {

	/**
	 * Message with optional int32 fields kind, level and flags (fields 1, 2 and 4), repeated
	 * Segment messages (field 3), and two repeated int32 lists, indexes and offsets (fields 5 and
	 * 6).
	 */
	public static final class Trace extends MessageNano {

		/**
		 * Message holding x and y double lists (fields 1 and 2), optional start and end indexes
		 * (fields 3 and 4), and repeated Record points (field 5).
		 */
		public static final class Segment extends MessageNano {
			
			/**
			 * Innermost data message: three double lists, several optional int32 and string
			 * fields, repeated Label messages (field 9) and repeated Dimension messages (field
			 * 12).
			 */
			public static final class Record extends MessageNano {

				/**
				 * Message with two optional int32 fields, width as field 1 and height as field 2.
				 */
				public static final class Dimension extends MessageNano {

					/**
					 * Presence flags are raised only by the setters and never cleared here. A
					 * field whose flag is false is left out of both the size and the output, even
					 * if its value was read as zero.
					 */
					private boolean hasWidth;
					private boolean hasHeight;

					private int width = 0;
					private int height = 0;
					/**
					 * A value of -1 means the size has not been computed yet. Each
					 * getSerializedSize call overwrites it, and getCachedSize recomputes only
					 * while it is negative. After changing a field, call getSerializedSize again
					 * before relying on getCachedSize.
					 */
					private int cachedSize = -1;

					@Override
					public int getCachedSize() {
						if (this.cachedSize < 0) {
							getSerializedSize();
						}
						return this.cachedSize;
					}

					public boolean hasHeight() {
						return this.hasHeight;
					}

					public boolean hasWidth() {
						return this.hasWidth;
					}

					public int getHeight() {
						return this.height;
					}

					public int getWidth() {
						return this.width;
					}

					public Dimension setHeight(int value) {
						this.hasHeight = true;
						this.height = value;
						return this;
					}

					public Dimension setWidth(int value) {
						this.hasWidth = true;
						this.width = value;
						return this;
					}

					@Override
					public int getSerializedSize() {
						int result = 0;
						// Unset fields add nothing. For example, with only width 300 set, the
						// result is 1 tag byte plus a 2-byte varint, giving 3.
						if (hasWidth()) {
							result += CodedOutputByteBufferNano.computeInt32Size(1, getWidth());
						}
						if (hasHeight()) {
							result += CodedOutputByteBufferNano.computeInt32Size(2, getHeight());
						}
						this.cachedSize = result;
						return result;
					}

					@Override
					public void writeTo(CodedOutputByteBufferNano output) throws IOException {
						if (hasWidth()) {
							output.writeInt32(1, getWidth());
						}
						if (hasHeight()) {
							output.writeInt32(2, getHeight());
						}
					}

					/**
					 * A tag is the field number shifted left three bits, plus the wire type, so 8
					 * is field 1 and 16 is field 2, both varints. The loop ends when readTag
					 * returns 0 at the end of input, or when parseUnknownField returns false.
					 * Scalars present in the input overwrite earlier values, and fields absent
					 * from the input keep theirs.
					 */
					public Dimension readFrom(CodedInputByteBufferNano input) throws IOException {
						while (true) {
							int tag = input.readTag();
							switch (tag) {
							case 0:
								return this;
							default:
								// Unknown tags are skipped so that input carrying extra fields
								// still parses. Control returns to the loop only when the skip
								// succeeded.
								if (WireFormatNano.parseUnknownField(input, tag)) {
									continue;
								}
								return this;
							case 8:
								setWidth(input.readInt32());
								break;
							case 16:
								setHeight(input.readInt32());
								break;
							}
						}
					}

					@Override
					public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
						return readFrom(input);
					}

				}

				/**
				 * Message with optional key, value, language and source strings, optional type,
				 * priority and rank int32 fields, and a repeated double weights list in field 3.
				 */
				public static final class Label extends MessageNano {

					private boolean hasKey;
					private boolean hasType;
					private boolean hasValue;
					private boolean hasLanguage;
					private boolean hasSource;
					private boolean hasPriority;
					private boolean hasRank;

					private String key = "";
					private int type = 0;
					/**
					 * Starts as the immutable Collections.emptyList(), so calling add on the list
					 * returned by getWeights before any addWeight throws
					 * UnsupportedOperationException. The list has no presence flag: an empty list
					 * simply writes nothing.
					 */
					private List<Double> weights = Collections.emptyList();
					private String value = "";
					private String language = "";
					private String source = "";
					private int priority = 0;
					private int rank = 0;
					private int cachedSize = -1;

					@Override
					public int getCachedSize() {
						if (this.cachedSize < 0) {
							getSerializedSize();
						}
						return this.cachedSize;
					}

					public boolean hasKey() {
						return this.hasKey;
					}

					public boolean hasLanguage() {
						return this.hasLanguage;
					}

					public boolean hasPriority() {
						return this.hasPriority;
					}

					public boolean hasRank() {
						return this.hasRank;
					}

					public boolean hasSource() {
						return this.hasSource;
					}

					public boolean hasType() {
						return this.hasType;
					}

					public boolean hasValue() {
						return this.hasValue;
					}

					public String getKey() {
						return this.key;
					}

					public String getLanguage() {
						return this.language;
					}

					public int getPriority() {
						return this.priority;
					}

					public int getRank() {
						return this.rank;
					}

					public String getSource() {
						return this.source;
					}

					public int getType() {
						return this.type;
					}

					public List<Double> getWeights() {
						return this.weights;
					}

					public String getValue() {
						return this.value;
					}

					public Label setKey(String value) {
						this.hasKey = true;
						this.key = value;
						return this;
					}

					public Label setLanguage(String value) {
						this.hasLanguage = true;
						this.language = value;
						return this;
					}

					public Label setPriority(int value) {
						this.hasPriority = true;
						this.priority = value;
						return this;
					}

					public Label setRank(int value) {
						this.hasRank = true;
						this.rank = value;
						return this;
					}

					public Label setSource(String value) {
						this.hasSource = true;
						this.source = value;
						return this;
					}

					public Label setType(int value) {
						this.hasType = true;
						this.type = value;
						return this;
					}

					/**
					 * The isEmpty check replaces the immutable empty list with an ArrayList on the
					 * first add. Later adds append to that same ArrayList, keeping insertion
					 * order.
					 */
					public Label addWeight(double value) {
						if (this.weights.isEmpty()) {
							this.weights = new ArrayList<Double>();
						}
						this.weights.add(value);
						return this;
					}

					public Label setValue(String value) {
						this.hasValue = true;
						this.value = value;
						return this;
					}

					@Override
					public int getSerializedSize() {
						int result = 0;

						if (hasKey()) {
							result += CodedOutputByteBufferNano.computeStringSize(1, getKey());
						}
						if (hasType()) {
							result += CodedOutputByteBufferNano.computeInt32Size(2, getType());
						}
						// each double takes 8 bytes plus a one-byte tag
						result += (1 * getWeights().size()) + (8 * getWeights().size());
						if (hasValue()) {
							result += CodedOutputByteBufferNano.computeStringSize(4, getValue());
						}
						if (hasLanguage()) {
							result += CodedOutputByteBufferNano.computeStringSize(5, getLanguage());
						}
						if (hasSource()) {
							result += CodedOutputByteBufferNano.computeStringSize(6, getSource());
						}
						if (hasPriority()) {
							result += CodedOutputByteBufferNano.computeInt32Size(7, getPriority());
						}
						if (hasRank()) {
							result += CodedOutputByteBufferNano.computeInt32Size(8, getRank());
						}
						this.cachedSize = result;
						return result;
					}

					@Override
					public void writeTo(CodedOutputByteBufferNano output) throws IOException {
						if (hasKey()) {
							output.writeString(1, getKey());
						}
						if (hasType()) {
							output.writeInt32(2, getType());
						}
						// Weights are written unpacked, each with its own tag, which matches the 9
						// bytes per element counted in getSerializedSize.
						for (Double element : getWeights()) {
							output.writeDouble(3, element);
						}
						if (hasValue()) {
							output.writeString(4, getValue());
						}
						if (hasLanguage()) {
							output.writeString(5, getLanguage());
						}
						if (hasSource()) {
							output.writeString(6, getSource());
						}
						if (hasPriority()) {
							output.writeInt32(7, getPriority());
						}
						if (hasRank()) {
							output.writeInt32(8, getRank());
						}
					}

					/**
					 * Tags 10, 34, 42 and 50 are fields 1, 4, 5 and 6 with wire type 2
					 * (length-delimited strings). Tags 16, 56 and 64 are varint fields 2, 7 and 8.
					 */
					public Label readFrom(CodedInputByteBufferNano input) throws IOException {
						while (true) {
							int tag = input.readTag();
							switch (tag) {
							case 0:
								return this;
							default:
								if (WireFormatNano.parseUnknownField(input, tag)) {
									continue;
								}
								return this;
							case 10:
								setKey(input.readString());
								break;
							case 16:
								setType(input.readInt32());
								break;
							// 25 is field 3 (24) plus wire type 1, the 8-byte double encoding.
							// Each occurrence appends one weight, so repeated tags rebuild the
							// list in input order.
							case 25:
								addWeight(input.readDouble());
								break;
							case 34:
								setValue(input.readString());
								break;
							case 42:
								setLanguage(input.readString());
								break;
							case 50:
								setSource(input.readString());
								break;
							case 56:
								setPriority(input.readInt32());
								break;
							case 64:
								setRank(input.readInt32());
								break;
							}
						}
					}

					@Override
					public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
						return readFrom(input);
					}

				}

				private boolean hasCount;
				private boolean hasOffset;
				private boolean hasName;
				private boolean hasScale;
				private boolean hasUnit;
				private boolean hasDescription;
				private boolean hasTag;

				/**
				 * The xs, ys and zValues lists are written as fields 1, 2 and 8. Like every list
				 * here, they begin as immutable empty lists until their add method runs.
				 */
				private List<Double> xs = Collections.emptyList();
				private List<Double> ys = Collections.emptyList();
				private int count = 0;
				private int offset = 0;
				private String name = "";
				private int scale = 0;
				private String unit = "";
				private List<Double> zValues = Collections.emptyList();
				private List<Label> labels = Collections.emptyList();
				private String description = "";
				private String tag = "";
				private List<Dimension> dimensions = Collections.emptyList();
				
				private int cachedSize = -1;

				@Override
				public int getCachedSize() {
					if (this.cachedSize < 0) {
						getSerializedSize();
					}
					return this.cachedSize;
				}

				/**
				 * For example, a Record with two x values, one z value and no other fields set
				 * gives 2 * 9 + 1 * 9 = 27 bytes.
				 */
				@Override
				public int getSerializedSize() {
					int result = 0;
					// each double takes 8 bytes plus a one-byte tag
					result += (8 * getXValues().size()) + (1 * getXValues().size());
					result += (8 * getYValues().size()) + (1 * getYValues().size());
					if (hasCount()) {
						result += CodedOutputByteBufferNano.computeInt32Size(3, getCount());
					}
					if (hasOffset()) {
						result += CodedOutputByteBufferNano.computeInt32Size(4, getOffset());
					}
					if (hasName()) {
						result += CodedOutputByteBufferNano.computeStringSize(5, getName());
					}
					if (hasScale()) {
						result += CodedOutputByteBufferNano.computeInt32Size(6, getScale());
					}
					if (hasUnit()) {
						result += CodedOutputByteBufferNano.computeStringSize(7, getUnit());
					}
					result += (8 * getZValues().size()) + (1 * getZValues().size());
					// Each nested message adds its tag byte, a varint length prefix and its own
					// serialized size, so the size of this Record depends on the current contents
					// of its Labels and Dimensions.
					for (Label element : getLabels()) {
						result += CodedOutputByteBufferNano.computeMessageSize(9, element);
					}
					if (hasDescription()) {
						result += CodedOutputByteBufferNano.computeStringSize(10, getDescription());
					}
					if (hasTag()) {
						result += CodedOutputByteBufferNano.computeStringSize(11, getTag());
					}
					for (Dimension element : getDimensions()) {
						result += CodedOutputByteBufferNano.computeMessageSize(12, element);
					}
					this.cachedSize = result;
					return result;
				}

				@Override
				public void writeTo(CodedOutputByteBufferNano output) throws IOException {
					// Fields are written in ascending field-number order, matching the order used
					// in getSerializedSize. Doubles go out unpacked, one tag per element.
					for (double element : getXValues()) {
						output.writeDouble(1, element);
					}
					for (double element : getYValues()) {
						output.writeDouble(2, element);
					}
					if (hasCount()) {
						output.writeInt32(3, getCount());
					}
					if (hasOffset()) {
						output.writeInt32(4, getOffset());
					}
					if (hasName()) {
						output.writeString(5, getName());
					}
					if (hasScale()) {
						output.writeInt32(6, getScale());
					}
					if (hasUnit()) {
						output.writeString(7, getUnit());
					}
					for (double element : getZValues()) {
						output.writeDouble(8, element);
					}
					for (Label element : getLabels()) {
						output.writeMessage(9, element);
					}
					if (hasDescription()) {
						output.writeString(10, getDescription());
					}
					if (hasTag()) {
						output.writeString(11, getTag());
					}
					for (Dimension element : getDimensions()) {
						output.writeMessage(12, element);
					}
				}

				/**
				 * Tags 9, 17 and 65 are fields 1, 2 and 8 with wire type 1 (doubles). Tags 24, 32
				 * and 48 are varint fields 3, 4 and 6. Tags 42, 58, 82 and 90 are string fields 5,
				 * 7, 10 and 11.
				 */
				public Record readFrom(CodedInputByteBufferNano input) throws IOException {
					while (true) {
						int tag = input.readTag();
						switch (tag) {
						case 0:
							return this;
						default:
							if (WireFormatNano.parseUnknownField(input, tag)) {
								continue;
							}
							return this;
						case 9:
							addXValue(input.readDouble());
							break;
						case 17:
							addYValue(input.readDouble());
							break;
						case 24:
							setCount(input.readInt32());
							break;
						case 32:
							setOffset(input.readInt32());
							break;
						case 42:
							setName(input.readString());
							break;
						case 48:
							setScale(input.readInt32());
							break;
						case 58:
							setUnit(input.readString());
							break;
						case 65:
							addZValue(input.readDouble());
							break;
						// 74 is field 9 shifted left three bits plus wire type 2. A fresh Label is
						// filled by readMessage, which reads the length prefix and parses only
						// that many bytes, and the Label is then appended.
						case 74:
							Label label = new Label();
							input.readMessage(label);
							addLabel(label);
							break;
						case 82:
							setDescription(input.readString());
							break;
						case 90:
							setTag(input.readString());
							break;
						// 98 is field 12 plus wire type 2. Each occurrence yields a new Dimension
						// appended in input order.
						case 98:
							Dimension dimension = new Dimension();
							input.readMessage(dimension);
							addDimension(dimension);
							break;
						}
					}
				}

				@Override
				public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
					return readFrom(input);
				}

				public boolean hasCount() {
					return this.hasCount;
				}

				public boolean hasOffset() {
					return this.hasOffset;
				}

				public boolean hasName() {
					return this.hasName;
				}

				public boolean hasScale() {
					return this.hasScale;
				}

				public boolean hasUnit() {
					return this.hasUnit;
				}

				public boolean hasDescription() {
					return hasDescription;
				}
				
				public boolean hasTag() {
					return hasTag;
				}

				public List<Double> getXValues() {
					return this.xs;
				}

				public List<Double> getYValues() {
					return this.ys;
				}

				public int getCount() {
					return this.count;
				}

				public int getOffset() {
					return this.offset;
				}

				public String getName() {
					return this.name;
				}

				public int getScale() {
					return this.scale;
				}

				public String getUnit() {
					return this.unit;
				}

				public List<Double> getZValues() {
					return this.zValues;
				}

				public List<Label> getLabels() {
					return this.labels;
				}

				public String getDescription() {
					return description;
				}
				
				public String getTag() {
					return tag;
				}

				public List<Dimension> getDimensions() {
					return dimensions;
				}

				/**
				 * The first add swaps the immutable empty list for an ArrayList. The same applies
				 * to addYValue and addZValue.
				 */
				public Record addXValue(double value) {
					if (this.xs.isEmpty()) {
						this.xs = new ArrayList<Double>();
					}
					this.xs.add(value);
					return this;
				}

				public Record addYValue(double value) {
					if (this.ys.isEmpty()) {
						this.ys = new ArrayList<Double>();
					}
					this.ys.add(value);
					return this;
				}

				public Record setCount(int value) {
					this.hasCount = true;
					this.count = value;
					return this;
				}

				public Record setOffset(int value) {
					this.hasOffset = true;
					this.offset = value;
					return this;
				}

				public Record setName(String value) {
					this.hasName = true;
					this.name = value;
					return this;
				}

				public Record setScale(int value) {
					this.hasScale = true;
					this.scale = value;
					return this;
				}

				public Record setUnit(String value) {
					this.hasUnit = true;
					this.unit = value;
					return this;
				}

				public Record addZValue(double value) {
					if (this.zValues.isEmpty()) {
						this.zValues = new ArrayList<Double>();
					}
					this.zValues.add(value);
					return this;
				}

				/**
				 * A null Label is ignored. The same instance can be added more than once and is
				 * then written once per entry.
				 */
				public Record addLabel(Label value) {
					if (value == null) {
						return this;
					}
					if (this.labels.isEmpty()) {
						this.labels = new ArrayList<Label>();
					}
					this.labels.add(value);
					return this;
				}

				public Record setDescription(String value) {
					this.hasDescription = true;
					this.description = value;
					return this;
				}
				
				public Record setTag(String value) {
					this.hasTag = true;
					this.tag = value;
					return this;
				}
				
				/**
				 * A null Dimension is ignored, as in addLabel.
				 */
				public Record addDimension(Dimension value) {
					if (value == null) {
						return this;
					}
					if (this.dimensions.isEmpty()) {
						this.dimensions = new ArrayList<Dimension>();
					}
					this.dimensions.add(value);
					return this;
				}

			}

			private boolean hasStartIndex;
			private boolean hasEndIndex;

			/**
			 * These lists are separate from the xs and ys lists inside each Record. They are
			 * written as this Segment's own fields 1 and 2.
			 */
			private List<Double> xValues = Collections.emptyList();
			private List<Double> yValues = Collections.emptyList();
			private int startIndex = 0;
			private int endIndex = 0;
			private List<Record> points = Collections.emptyList();
			
			private int cachedSize = -1;
			
			@Override
			public int getCachedSize() {
				if (this.cachedSize < 0) {
					getSerializedSize();
				}
				return this.cachedSize;
			}
			
			public boolean hasEndIndex() {
				return this.hasEndIndex;
			}
			
			public boolean hasStartIndex() {
				return this.hasStartIndex;
			}
			
			public int getEndIndex() {
				return this.endIndex;
			}

			public int getStartIndex() {
				return this.startIndex;
			}
			
			public List<Double> getXValues() {
				return xValues;
			}

			public List<Double> getYValues() {
				return yValues;
			}
			
			public List<Record> getPoints() {
				return this.points;
			}


			public Segment addXValue(double value) {
				if (this.xValues.isEmpty()) {
					this.xValues = new ArrayList<Double>();
				}
				this.xValues.add(value);
				return this;
			}

			public Segment addYValue(double value) {
				if (this.yValues.isEmpty()) {
					this.yValues = new ArrayList<Double>();
				}
				this.yValues.add(value);
				return this;
			}

			public Segment setEndIndex(int value) {
				this.hasEndIndex = true;
				this.endIndex = value;
				return this;
			}

			public Segment setStartIndex(int value) {
				this.hasStartIndex = true;
				this.startIndex = value;
				return this;
			}
			
			/**
			 * A null Record is ignored and the list is left unchanged.
			 */
			public Segment addPoint(Record value) {
				if (value == null) {
					return this;
				}
				if (this.points.isEmpty()) {
					this.points = new ArrayList<Record>();
				}
				this.points.add(value);
				return this;
			}



			
			@Override
			public int getSerializedSize() {
				int result = 0;

				// each double takes 8 bytes plus a one-byte tag
				result += (8 * getXValues().size()) + (1 * getXValues().size());
				result += (8 * getYValues().size()) + (1 * getYValues().size());
				if (hasStartIndex()) {
					result += CodedOutputByteBufferNano.computeInt32Size(3, getStartIndex());
				}
				if (hasEndIndex()) {
					result += CodedOutputByteBufferNano.computeInt32Size(4, getEndIndex());
				}
				// Each point contributes its tag byte, a length prefix and its body size, which in
				// turn includes that Record's Labels and Dimensions.
				for (Record element : getPoints()) {
					result += CodedOutputByteBufferNano.computeMessageSize(5, element);
				}

				this.cachedSize = result;
				return result;
			}

			@Override
			public void writeTo(CodedOutputByteBufferNano output) throws IOException {
				for (double element : getXValues()) {
					output.writeDouble(1, element);
				}
				for (double element : getYValues()) {
					output.writeDouble(2, element);
				}
				if (hasStartIndex()) {
					output.writeInt32(3, getStartIndex());
				}
				if (hasEndIndex()) {
					output.writeInt32(4, getEndIndex());
				}
				for (Record element : getPoints()) {
					output.writeMessage(5, element);
				}
			}

			/**
			 * Tags 9 and 17 append doubles to fields 1 and 2. Tags 24 and 32 set the start and end
			 * indexes. Tag 42 (field 5, length-delimited) reads one Record point.
			 */
			public Segment readFrom(CodedInputByteBufferNano input) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						return this;
					default:
						if (WireFormatNano.parseUnknownField(input, tag)) {
							continue;
						}
						return this;
					case 9:
						addXValue(input.readDouble());
						break;
					case 17:
						addYValue(input.readDouble());
						break;
					case 24:
						setStartIndex(input.readInt32());
						break;
					case 32:
						setEndIndex(input.readInt32());
						break;
					case 42:
						Record record = new Record();
						input.readMessage(record);
						addPoint(record);
						break;
					}
				}
			}

			@Override
			public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
				return readFrom(input);
			}
		}
		
		private boolean hasFlags;
		private boolean hasKind;
		private boolean hasLevel;

		private int kind = 0;
		private int level = 0;
		private List<Segment> segments = Collections.emptyList();
		private int flags = 0;
		/**
		 * Both lists hold int32 values written unpacked with tags 40 and 48. Each element is
		 * counted with its own varint width in getSerializedSize.
		 */
		private List<Integer> indexes = Collections.emptyList();
		private List<Integer> offsets = Collections.emptyList();

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int result = 0;

			if (hasKind()) {
				result += CodedOutputByteBufferNano.computeInt32Size(1, getKind());
			}
			if (hasLevel()) {
				result += CodedOutputByteBufferNano.computeInt32Size(2, getLevel());
			}

			for (Segment element : getSegments()) {
				result += CodedOutputByteBufferNano.computeMessageSize(3, element);
			}
			if (hasFlags()) {
				result += CodedOutputByteBufferNano.computeInt32Size(4, getFlags());
			}

			// The per-element amounts from computeInt32SizeNoTag are summed, then one tag byte is
			// added per element. One byte is enough because fields 5 and 6 give tags 40 and 48,
			// both below 128.
			int indexesSize = 0;
			// For example, indexes [5, -1] give 1 + 10 varint bytes, because a negative int32
			// takes 10 bytes. Adding 2 tag bytes makes 13.
			for (Integer element : getIndexes()) {
				indexesSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
			}
			result += indexesSize;
			// one tag byte per element
			result += (1 * getIndexes().size());

			int offsetsSize = 0;
			for (Integer element : getOffsets()) {
				offsetsSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
			}
			result += offsetsSize;
			result += (1 * getOffsets().size());

			this.cachedSize = result;
			return result;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (hasKind()) {
				output.writeInt32(1, getKind());
			}
			if (hasLevel()) {
				output.writeInt32(2, getLevel());
			}
			for (Segment element : getSegments()) {
				output.writeMessage(3, element);
			}
			if (hasFlags()) {
				output.writeInt32(4, getFlags());
			}
			// One tag per element, in list order, matching the one tag byte per element counted in
			// getSerializedSize.
			for (Integer element : getIndexes()) {
				output.writeInt32(5, element);
			}
			for (Integer element : getOffsets()) {
				output.writeInt32(6, element);
			}
		}

		/**
		 * Tags 8, 16 and 32 are varint fields 1, 2 and 4. Tag 26 is field 3 (length-delimited) and
		 * reads a Segment. Tags 40 and 48 append one int to indexes or offsets.
		 */
		public Trace readFrom(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				default:
					if (WireFormatNano.parseUnknownField(input, tag)) {
						continue;
					}
					return this;
				case 8:
					setKind(input.readInt32());
					break;
				case 16:
					setLevel(input.readInt32());
					break;
				case 26:
					Segment segment = new Segment();
					input.readMessage(segment);
					addSegment(segment);
					break;
				case 32:
					setFlags(input.readInt32());
					break;
				case 40:
					addIndex(input.readInt32());
					break;
				// The last case has no break, but control leaves the switch anyway and the loop
				// reads the next tag.
				case 48:
					addOffset(input.readInt32());
				}
			}
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFrom(input);
		}

		public boolean hasFlags() {
			return this.hasFlags;
		}

		public boolean hasKind() {
			return this.hasKind;
		}

		public boolean hasLevel() {
			return this.hasLevel;
		}

		public int getKind() {
			return this.kind;
		}

		public int getLevel() {
			return this.level;
		}

		public List<Segment> getSegments() {
			return this.segments;
		}

		public int getFlags() {
			return this.flags;
		}

		public List<Integer> getIndexes() {
			return this.indexes;
		}

		public List<Integer> getOffsets() {
			return this.offsets;
		}

		public Trace setKind(int value) {
			this.hasKind = true;
			this.kind = value;
			return this;
		}

		public Trace setLevel(int value) {
			this.hasLevel = true;
			this.level = value;
			return this;
		}

		/**
		 * A null Segment is ignored. Otherwise the Segment is appended, after the immutable empty
		 * list is swapped for an ArrayList on the first add.
		 */
		public Trace addSegment(Segment value) {
			if (value == null) {
				return this;
			}
			if (this.segments.isEmpty()) {
				this.segments = new ArrayList<Segment>();
			}
			this.segments.add(value);
			return this;
		}

		public Trace setFlags(int value) {
			this.hasFlags = true;
			this.flags = value;
			return this;
		}

		public Trace addIndex(int value) {
			if (this.indexes.isEmpty()) {
				this.indexes = new ArrayList<Integer>();
			}
			this.indexes.add(value);
			return this;
		}

		public Trace addOffset(int value) {
			if (this.offsets.isEmpty()) {
				this.offsets = new ArrayList<Integer>();
			}
			this.offsets.add(value);
			return this;
		}
	}

	/**
	 * Message with three optional int32 fields, major, minor and patch (fields 1 to 3), following
	 * the same presence-flag pattern as the other classes.
	 */
	public static final class Header2 extends MessageNano {

		private boolean hasMajor;
		private boolean hasMinor;
		private boolean hasPatch;

		private int major = 0;
		private int minor = 0;
		private int patch = 0;

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int result = 0;

			if (hasMajor()) {
				result += CodedOutputByteBufferNano.computeInt32Size(1, getMajor());
			}
			if (hasMinor()) {
				result += CodedOutputByteBufferNano.computeInt32Size(2, getMinor());
			}
			if (hasPatch()) {
				result += CodedOutputByteBufferNano.computeInt32Size(3, getPatch());
			}
			this.cachedSize = result;
			return result;
		}

		/**
		 * Tags 8, 16 and 24 are varint fields 1, 2 and 3. Any other tag is skipped through
		 * parseUnknownField.
		 */
		public Header2 readFrom(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				default:
					if (WireFormatNano.parseUnknownField(input, tag)) {
						continue;
					}
					return this;
				case 8:
					setMajor(input.readInt32());
					break;
				case 16:
					setMinor(input.readInt32());
					break;
				case 24:
					setPatch(input.readInt32());
				}
			}
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFrom(input);
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (hasMajor()) {
				output.writeInt32(1, getMajor());
			}
			if (hasMinor()) {
				output.writeInt32(2, getMinor());
			}
			if (hasPatch()) {
				output.writeInt32(3, getPatch());
			}
		}

		public boolean hasMajor() {
			return this.hasMajor;
		}

		public boolean hasMinor() {
			return this.hasMinor;
		}

		public boolean hasPatch() {
			return this.hasPatch;
		}

		public int getMajor() {
			return this.major;
		}

		public int getMinor() {
			return this.minor;
		}

		public int getPatch() {
			return this.patch;
		}

		public Header2 setMajor(int value) {
			this.hasMajor = true;
			this.major = value;
			return this;
		}

		public Header2 setMinor(int value) {
			this.hasMinor = true;
			this.minor = value;
			return this;
		}

		public Header2 setPatch(int value) {
			this.hasPatch = true;
			this.patch = value;
			return this;
		}
	}

	/**
	 * Kept in step with header by setHeader and clear. Through those methods, hasHeader is true
	 * only while header is non-null.
	 */
	private boolean hasHeader;

	private Header2 header = null;
	private List<Trace> entries = Collections.emptyList();
	private int cachedSize = -1;

	@Override
	public int getCachedSize() {
		if (this.cachedSize < 0) {
			getSerializedSize();
		}
		return this.cachedSize;
	}

	/**
	 * For example, a header with only major set to 1 has a 2-byte body. The tag byte and the
	 * 1-byte length prefix bring that field to 4 bytes.
	 */
	@Override
	public int getSerializedSize() {
		int result = 0;

		if (hasHeader()) {
			result += CodedOutputByteBufferNano.computeMessageSize(1, getHeader());
		}
		for (Trace element : getEntries()) {
			result += CodedOutputByteBufferNano.computeMessageSize(2, element);
		}
		this.cachedSize = result;
		return result;
	}

	public Batch readFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			default:
				if (WireFormatNano.parseUnknownField(input, tag)) {
					continue;
				}
				return this;
			// 10 is field 1 plus wire type 2. A new Header2 is built for each occurrence, so a
			// later header in the input replaces an earlier one rather than merging into it.
			case 10:
				Header2 header = new Header2();
				input.readMessage(header);
				setHeader(header);
				break;
			// 18 is field 2 plus wire type 2. Every occurrence appends a new Trace.
			case 18:
				Trace trace = new Trace();
				input.readMessage(trace);
				addEntry(trace);
			}
		}
	}

	/**
	 * Because readFrom appends to lists, parsing the same bytes twice into one Batch doubles its
	 * entries, while scalar fields are simply overwritten.
	 */
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		return readFrom(input);
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (hasHeader()) {
			output.writeMessage(1, getHeader());
		}
		for (Trace element : getEntries()) {
			output.writeMessage(2, element);
		}
	}

	public boolean hasHeader() {
		return this.hasHeader;
	}

	public Header2 getHeader() {
		return this.header;
	}

	public List<Trace> getEntries() {
		return this.entries;
	}

	/**
	 * Uses List.get, so an out-of-range index throws IndexOutOfBoundsException, including on the
	 * initial empty list.
	 */
	public Trace getEntry(int index) {
		return this.entries.get(index);
	}

	public int getEntryCount() {
		return this.entries.size();
	}

	/**
	 * Passing null clears the header through clear() instead of storing null, and leaves the
	 * entries untouched.
	 */
	public Batch setHeader(Header2 value) {
		if (value == null) {
			return clear();
		}

		this.hasHeader = true;
		this.header = value;
		return this;
	}

	/**
	 * A null Trace is ignored. The first add swaps the immutable empty list for an ArrayList.
	 */
	public Batch addEntry(Trace value) {
		if (value == null) {
			return this;
		}

		if (this.entries.isEmpty()) {
			this.entries = new ArrayList<Trace>();
		}
		this.entries.add(value);
		return this;
	}

	/**
	 * Resets only the header state. Entries and cachedSize keep their values, so call
	 * getSerializedSize afterwards before trusting getCachedSize.
	 */
	public Batch clear() {
		this.hasHeader = false;

		this.header = null;
		return this;
	}
}
