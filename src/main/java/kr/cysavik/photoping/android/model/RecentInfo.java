/*
 * A data class with no fields, so Gson fills nothing from any JSON object.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class RecentInfo {
}
