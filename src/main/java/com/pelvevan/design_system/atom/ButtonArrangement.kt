package com.pelvevan.design_system.atom

/**
 * 버튼 배치 방향
 */
enum class ButtonArrangement {
    /**
     * Buttons sit side by side in one row.
     */
    HORIZONTAL,  // 가로 배치
    /**
     * Buttons stack in one column.
     */
    VERTICAL     // 세로 배치
}
